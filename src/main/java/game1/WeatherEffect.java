package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Falling weather particles: mode 0 draws flakes and dots, mode 1 draws short streaks slanted by GameScreen.windX.

public final class WeatherEffect {

	/**
	 * Zero before init, so update and the draw methods do nothing until then.
	 */
	private int count;

	private int[] xs, ys, drift, fallSpeed, kind;

	private static Image flakeImage;

	// 0 or 1: selects particle count, speed and drawing style
	private int mode;

	private boolean[] frozen;

	/**
	 * Lowers the bottom of the first spawn range; only read by init.
	 */
	public int yOffset = 0;

	/**
	 * Count and speed bounds are only read by init in mode 1. Set them before calling init.
	 */
	public int minCount = 99;

	public int maxCount = 100;

	public int minSpeed = 15;

	public int maxSpeed = 20;

	public int driftStrength = 7;

	/**
	 * Particle count for mode 1 when set (0 or more); start uses it as both count bounds.
	 */
	public int amount = -1;

	public final void start(int mode) {
		if (this.amount >= 0) {
			this.minCount = this.amount;
			this.maxCount = this.amount + 1;
		}
		init(mode);
	}

	// Dots behind the map, flakes and streaks in front of it.
	public final void paintBack(Graphics g) {
		drawDots(g);
	}

	public final void paintFront(Graphics g) {
		drawBigFlakes(g);
		drawSmallFlakes(g);
	}

	public final void update() {
		for (int i = 0; i < count; i++) {

			ys[i] += fallSpeed[i];

			if (mode == 0) {
				// Arithmetic shift, so drift is windX/16 rounded down: windX 35 gives 2, windX -1
				// gives -1.
				drift[i] = GameScreen.windX >> 4;
			}

			// In mode 1 only y advances and particles below the bottom go back above the top; the
			// x move and the full respawn check run only in mode 0.
			if (mode == 1) {
				drift[i] = (GameScreen.windX == 0 ? 1 : (GameScreen.windX > 0 ? driftStrength
						: -driftStrength));
				if (ys[i] > Background.height + 40) {
					xs[i] = GameUtil.randomRange(-10, MapManager.mapWidth);
					ys[i] = GameUtil.randomRange(-100, 0);
				}
			} else {
				xs[i] += drift[i];
				// Respawn particles that left the area.
				if (ys[i] < -200 || ys[i] > Background.height + 40
						|| xs[i] > MapManager.mapWidth || xs[i] < -10) {

					// Below the bottom edge: leave an effect where it landed.
					if (ys[i] > Background.height + 40) {
						new Effect(xs[i], ys[i], (byte) 6);
					}
					xs[i] = GameUtil.randomRange(-10, MapManager.mapWidth);
					ys[i] = GameUtil.randomRange(-100, Background.height + 40);
				}
			}

		}

	}

	// Only particles of kind 2
	public final void drawBigFlakes(Graphics g) {
		for (int i = 0; i < count; i++) {

			if (kind[i] == 2) {
				if (mode == 0) {
					g.drawImage(flakeImage, xs[i], ys[i], 0);
				}

				if (mode == 1) {
					g.setColor(0xf3f3f3);

					int windStrength = Math.abs(GameScreen.windX);

					if (windStrength == 0) {
						g.drawLine(xs[i], ys[i], xs[i] + 1, ys[i] + 4);
					}

					if (windStrength > 0) {
						g.drawLine(xs[i], ys[i], xs[i]
								+ (GameScreen.windX <= 0 ? -4 : 4), ys[i] + 4);
						g.drawLine(xs[i], ys[i], xs[i]
								+ (GameScreen.windX <= 0 ? -3 : 3), ys[i] + 4);
					}

				}
			}
		}
	}

	// Mode 1 only: a short streak for every particle
	public final void drawSmallFlakes(Graphics g) {
		for (int i = 0; i < count; i++) {

			if (mode == 1) {
				g.setColor(0xa6a6a6);

				int windStrength = Math.abs(GameScreen.windX);

				if (windStrength == 0) {
					g.drawLine(xs[i], ys[i], xs[i] + 1, ys[i] + 2);
				}

				if (windStrength > 0) {
					g.drawLine(xs[i], ys[i], xs[i]
							+ (GameScreen.windX <= 0 ? -2 : 2), ys[i] + 2);
				}

			}

		}
	}

	public final void drawDots(Graphics g) {
		g.setColor(0xa3ebcb);

		for (int i = 0; i < count; i++) {
			if (kind[i] != 2) {
				if (mode == 0) {
					g.fillRect(xs[i], ys[i], 2, 2);
				}
				if (mode == 1) {
					g.setColor(0xb5b6b6);
					int windStrength = Math.abs(GameScreen.windX);

					if (windStrength == 0) {
						g.drawLine(xs[i], ys[i], xs[i] + 1, ys[i] + 2);
					}

					if (windStrength > 0) {
						g.drawLine(xs[i], ys[i], xs[i]
								+ (GameScreen.windX <= 0 ? -2 : 2), ys[i] + 2);
					}
				}
			}
		}
	}

	// Sets the mode and creates the particles with random positions and speeds.
	public final void init(int mode) {
		this.mode = mode;

		if (mode == 0) {
			// Mode 0 ignores minCount and maxCount.
			count = GameUtil.randomRange(150, 200);
		}

		if (this.mode == 1) {
			count = GameUtil.randomRange(minCount, maxCount);
		}

		// Loaded once and shared by all instances. A failed load leaves it null and is retried on
		// the next init.
		if (flakeImage == null) {
			try {
				flakeImage = Image.createImage("/tuyet.png");
			} catch (Exception e) {
			}
		}

		// Arrays are rebuilt on every init, so earlier particles are dropped.
		xs = new int[count];
		ys = new int[count];
		drift = new int[count];
		fallSpeed = new int[count];
		kind = new int[count];
		frozen = new boolean[count];

		for (int i = 0; i < count; i++) {
			xs[i] = GameUtil.randomRange(-10, MapManager.mapWidth);
			ys[i] = GameUtil.randomRange(-100, MapManager.mapHeight - yOffset);
			drift[i] = 0;
			if (this.mode == 0) {
				fallSpeed[i] = GameUtil.randomRange(1, 3);
			}

			if (this.mode == 1) {
				fallSpeed[i] = GameUtil.randomRange(minSpeed, maxSpeed);
			}

			kind[i] = GameUtil.randomRange(1, 3);

			// Only even-index particles of kind 2 are marked frozen.
			if (kind[i] == 2) {
				if ((i % 2) == 0) {
					frozen[i] = true;
				}
			}

		}
	}
}
