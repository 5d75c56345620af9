/*
 * Holds either a position and speed pair or a from-to rectangle; each constructor fills only its
 * own fields and leaves the others at zero.
 */
package game4;

public final class Scroller {
	public int position;
	public int speed;
	public int fromX;
	public int fromY;
	public int toX;
	public int toY;

	public Scroller(int scrollX, int scrollY) {
		position = scrollX;
		speed = scrollY;
	}

	public Scroller(int left, int top, int right, int bottom) {
		this.fromX = left;
		this.fromY = top;
		this.toX = right;
		this.toY = bottom;
	}
}
