package game4;

public final class Scroller {
	public int x;
	public int y;
	public int left;
	public int top;
	public int right;
	public int bottom;

	public Scroller(int scrollX, int scrollY) {
		x = scrollX;
		y = scrollY;
	}

	public Scroller(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
