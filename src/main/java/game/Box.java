package game;

public final class Box {
    public int x;
    public int y;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Box(final int n, final int n2) {
        this.x = n;
        this.y = n2;
    }

    public Box(final int n, final int n2, final int n3, final int n4) {
        this.left = n;
        this.top = n2;
        this.right = n3;
        this.bottom = n4;
    }
}
