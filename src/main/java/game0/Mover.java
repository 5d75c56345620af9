/*
 * Tracks one point that, on each update, can burst into seven effects and leave GameScreen.points,
 * or fall with growing speed until GameScreen's hit test finds ground. Setting stepPending makes
 * the next update test for ground under the point. If none is found, blocked turns true and the
 * point falls each tick. On landing, Bullet.lineTrace can snap its floor to the contact point.
 */
package game0;

public final class Mover {
	public int posX, posY, floor;
	/** Yêu cầu tạo hiệu ứng và xoá khỏi danh sách **/
	public boolean moveRequested;
	/** Trạng thái cần đi xuống tiếp **/
	public boolean stepPending;
	private boolean blocked;
	private int waitTicks;

	public static short[] sizes;
	public static String[] names;
	public static String[] labels;

	public Mover(int x, int y, int floorY) {
		this.posX = x;
		this.posY = y;
		this.floor = floorY;
		new Effect(y, floorY, (byte) 1);
	}

	public final void update() {
		// This branch does not return, so a removed point still runs the ground and fall steps
		// below in the same call.
		if (this.moveRequested) {
			Camera.state = 2;
			int[][] spawnPattern = GameScreen.makeSpawnPattern(this.posY, this.floor);
			for (int i = 0; i < 7; i++) {
				new Effect(spawnPattern[0][i], spawnPattern[1][i], (byte) 7);
			}
			GameScreen.points.removeElement(this);
		}
		if (this.stepPending) {
			this.blocked = true;
			// Checks a 14-wide span, posY-7 through posY+6, at the current floor; any hit means
			// the point is supported and does not fall.
			for (int ty = 0; ty < 14; ty++) {
				if (GameScreen.instance.hitTest(this.posY - 7 + ty, this.floor)) {
					this.blocked = false;
					this.waitTicks = 0;
					break;
				}
			}
			this.stepPending = false;
		}
		if (!this.blocked) {
			return;
		}
		int previousX = this.posY;
		int previousY = this.floor;
		this.waitTicks++;
		// The fall distance grows each tick: waitTicks 1, 2, 3 move floor by 1, 2, 3, a total of 6
		// after three ticks.
		this.floor += this.waitTicks;
		for (int ty = 0; ty < 14; ty++) {
			if (GameScreen.instance.hitTest(this.posY - 7 + ty, this.floor)) {
				this.blocked = false;
				this.waitTicks = 0;
				// Traces between the positions before and after this tick's drop; when it returns
				// a point, that point's y becomes the floor.
				int[] faceAnchor = Bullet.lineTrace(previousX, previousY, this.posY, this.floor);
				if (faceAnchor != null) {
					this.floor = faceAnchor[1];
				}
				return;
			}
		}
	}
}
