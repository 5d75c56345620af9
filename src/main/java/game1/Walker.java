/*
 * A map object that spawns an Effect where it is created; step() and update() move it each frame.
 * Once moving, step() bursts seven effects and drops it from GameScreen.projectiles. A
 * pendingCheck probes for ground and, if none is found, starts a fall that speeds up on each step.
 */
package game1;

public final class Walker {
	public static String[] names;
	public static String[] labels;
	public static short[] shorts;
	public int originX;
	public int posX;
	public int posY;
	public boolean moving;
	public boolean pendingCheck;
	private boolean blocked;
	private int fallSpeed;

	public Walker(int x, int y, int z) {
		this.originX = x;
		this.posX = y;
		this.posY = z;
		new Effect(y, z, (byte) 1);
	}

	public final void step() {
		if (this.moving) {
			GameState.effectFlag = 2;
			int[][] p = GameScreen.makeSpawnPoints(this.posX, this.posY);

			for (int k = 0; k < 7; ++k) {
				new Effect(p[0][k], p[1][k], (byte) 7);
			}

			GameScreen.projectiles.removeElement(this);
		}

		// Probes 14 pixels centred on posX at posY; with no hit the walker is left blocked, which
		// here means falling.
		if (this.pendingCheck) {
			this.blocked = true;

			int q;
			for (q = 0; q < 14; ++q) {
				if (MapManager.isHit(this.posX - 7 + q, this.posY)) {
					this.blocked = false;
					this.fallSpeed = 0;
					break;
				}
			}

			this.pendingCheck = false;
		}

		if (this.blocked) {
			int oldX = this.posX;
			int oldY = this.posY;
			// The fall speed rises by one each step, giving moves of 1, 2, 3 pixels and so on.
			this.posY += ++this.fallSpeed;

			for (int z = 0; z < 14; ++z) {
				if (MapManager.isHit(this.posX - 7 + z, this.posY)) {
					this.blocked = false;
					this.fallSpeed = 0;
					// On landing, posY snaps to the first hit between the old and new positions
					// when one is found.
					int[] coll = Bullet.findFirstHit(oldX, oldY, this.posX, this.posY);
					if (coll != null) {
						this.posY = coll[1];
					}
					break;
				}
			}
		}

	}

	/** Once hit, the walker falls until it leaves the map, then it is dropped. */
	public final void update() {
		if (this.moving) {
			this.posY += 5;
			if (this.posY > MapManager.mapHeight + 50) {
				GameScreen.projectiles.removeElement(this);
			}
		}
	}
}
