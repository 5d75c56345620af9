/*
 * Animates decorative sprites held in static parallel arrays of x, y and speed, plus two clouds.
 * updateMovers and updateClouds advance the x positions each tick and wrap a sprite to just left
 * of the screen once it passes the right edge. drawBackdrop and drawForeground paint from the same
 * positions. The images and screen sizes are read once, in the static block, from RoomScreen and
 * GameCanvas.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ParallaxScene {
	/**
	 * Slots 0..3; slot 3 has no image of its own and draws images[2].
	 */
	private static int[] xPositions;

	private static int[] yPositions;

	private static int[] speeds;

	private static int cloudX1;

	private static int cloudX2;

	public static Image[] images;

	private static Image bgImage;

	static {
		cloudX1 = 60;
		cloudX2 = 170;
		xPositions = new int[] { 0, GameCanvas.hw, 20, GameCanvas.wdith / 2 + 10 };
		yPositions = new int[] { 30, 80, 40, 0 };
		speeds = new int[] { 2, 1, 1, 1 };
		bgImage = RoomScreen.gunnerIcon;
		images = RoomScreen.cornerIcons;
	}

	public static void updateMovers() {
		// Slots 0 and 1 move by their speed on every call.
		for (int i = 0; i < 2; ++i) {
			xPositions[i] += speeds[i];
			if (xPositions[i] > GameCanvas.wdith) {
				xPositions[i] = -images[i].getWidth();
			}
		}

		xPositions[3] += speeds[3];
		if (xPositions[2] > GameCanvas.wdith) {
			xPositions[2] = -images[2].getWidth();
		}

		// slot 3 draws the same image as slot 2
		if (xPositions[3] > GameCanvas.wdith) {
			xPositions[3] = -images[2].getWidth();
		}

		// Slot 2 moves only on even ticks, half the rate of slot 3 at the same speed.
		if (GameCanvas.gameTick % 2 == 0) {
			xPositions[2] += speeds[2];
		}
	}

	/**
	 * cloudX2 moves one pixel every second tick and cloudX1 every third, and both wrap by the
	 * cloud's width.
	 */
	public static void updateClouds() {
		if (GameCanvas.gameTick % 2 == 0) {
			++cloudX2;
		}

		if (GameCanvas.gameTick % 3 == 0) {
			++cloudX1;
		}

		if (cloudX1 > GameCanvas.wdith) {
			cloudX1 = -Backdrop.cloudImage.getWidth();
		}

		if (cloudX2 > GameCanvas.wdith) {
			cloudX2 = -Backdrop.cloudImage.getWidth();
		}
	}

	public static void drawForeground(Graphics g) {
		g.drawImage(Backdrop.sunImage, GameCanvas.wdith - 20, 20, 24);
		g.drawImage(images[2], xPositions[2], 100, 0);
		g.drawImage(images[2], xPositions[3], 20, 0);
		g.drawImage(images[1], xPositions[1], yPositions[1], 0);
		g.drawImage(Backdrop.cloudImage, cloudX1, 20, 0);
		g.drawImage(Backdrop.cloudImage, cloudX2, 50, 0);
		g.drawImage(images[0], xPositions[0], yPositions[0], 0);
	}

	public static void drawBackdrop(Graphics g) {
		g.drawImage(bgImage, 30, 40, 0);
		for (int i = 2; i >= 0; --i) {
			g.drawImage(images[i], xPositions[i], yPositions[i], 0);
		}
	}
    public static void draw(Graphics g) {
    }
    public static void update() {
    }
}
