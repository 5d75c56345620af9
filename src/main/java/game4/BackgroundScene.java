/*
 * Animates a scrolling sky scene. update moves two clouds, updateLayers moves four sprite slots,
 * and paint draws the background layer and then the foreground layer. All positions live in static
 * fields that every caller shares. Any element that passes the right screen edge comes back in
 * just left of the left edge. Slots 2 and 3 both draw sprites[2]. The static initializer copies
 * images from BattleMenu, so those images must be loaded before this class is first used.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BackgroundScene {
	public static void update() {
		moveClouds();
	}

	public static void updateLayers() {
		moveSprites();
	}

	public static void paint(Graphics g) {
		drawBackground(g);
		drawForeground(g);
	}


	private static int[] spriteX;
	private static int[] spriteY;
	private static int[] spriteSpeed;

	private static int cloud2X = 170;
	private static int cloud1X = 60;

	private static Image cloudImage;
	public static Image[] sprites;

	static {
		spriteX = new int[] { 0, GameCanvas.hw, 20,
				GameCanvas.wdith / 2 + 10 };
		spriteY = new int[] { 30, 80, 40, 0 };
		spriteSpeed = new int[] { 2, 1, 1, 1 };
		cloudImage = BattleMenu.titleIcon;
		sprites = BattleMenu.tileImages;
	}

	/**
	 * Slots 0, 1 and 3 move on every call. Slot 2 moves only when gameTick is even, so it drifts
	 * at half speed.
	 */
	public static void moveSprites() {
		for (int i = 0; i < 2; i++) {
			spriteX[i] += spriteSpeed[i];
			if (spriteX[i] > GameCanvas.wdith) {
				spriteX[i] = -sprites[i].getWidth();
			}
		}
		spriteX[3] += spriteSpeed[3];
		if (spriteX[2] > GameCanvas.wdith) {
			spriteX[2] = -sprites[2].getWidth();
		}
		if (spriteX[3] > GameCanvas.wdith) {
			spriteX[3] = -sprites[2].getWidth();
		}
		if (GameCanvas.gameTick % 2 == 0) {
			spriteX[2] += spriteSpeed[2];
		}
	}

	/**
	 * cloud2X moves on every second tick and cloud1X on every third, so the two clouds drift at
	 * different speeds.
	 */
	public static void moveClouds() {
		if (GameCanvas.gameTick % 2 == 0) {
			cloud2X++;
		}
		if (GameCanvas.gameTick % 3 == 0) {
			cloud1X++;
		}
		if (cloud1X > GameCanvas.wdith)
			cloud1X = -Assets.cloudImage.getWidth();
		if (cloud2X > GameCanvas.wdith)
			cloud2X = -Assets.cloudImage.getWidth();
	}

	public static void drawForeground(Graphics g) {
		g.drawImage(Assets.sunImage, GameCanvas.wdith - 20, 20, 24);
		g.drawImage(sprites[2], spriteX[2], 100, 0);
		g.drawImage(sprites[2], spriteX[3], 20, 0);
		g.drawImage(sprites[1], spriteX[1], spriteY[1], 0);
		g.drawImage(Assets.cloudImage, cloud1X, 20, 0);
		g.drawImage(Assets.cloudImage, cloud2X, 50, 0);
		g.drawImage(sprites[0], spriteX[0], spriteY[0], 0);
	}

	public static void drawBackground(Graphics g) {
		g.drawImage(cloudImage, 30, 40, 0);
		for (int i = 2; i >= 0; i--) {
			g.drawImage(sprites[i], spriteX[i], spriteY[i], 0);
		}
	}
}
