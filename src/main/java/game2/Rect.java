/*
 * Mutable holder used either as a point through the two-argument constructor or as four edges; the
 * fields a constructor does not set stay 0.
 */
package game2;

public final class Rect {
   public int bottom;
   public int left;
   public int right;
   public int top;
   public int x;
   public int y;

   public Rect(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public Rect(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }
}
