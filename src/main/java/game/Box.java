/*
 * Holds either a point (x, y) or a rectangle by its edges. Each constructor sets only its own
 * fields and leaves the rest at zero.
 */
package game;

public final class Box {
    public int x;
    public int y;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Box(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public Box(final int left, final int top, final int right, final int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
