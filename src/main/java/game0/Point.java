/*
 * Mutable holder used as an x,y point or a left/top/right/bottom box, depending on the
 * constructor, plus offset and direction fields.
 */
package game0;

public final class Point {
    public int x;
    public int y;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    public int offset;
    public int direction;
}
