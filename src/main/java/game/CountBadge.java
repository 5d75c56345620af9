/*
 * Paints a count badge near the top-right screen edge: a rounded frame, an inner panel, the first
 * shared GUI image and the count in the number font.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CountBadge extends OverlayElement {
	public int count;

	public static Image[] images;

	public CountBadge() {
		if (images == null) {
			images = new Image[2];
		}
		images[0] = GameState.guiImages[0];
		images[1] = GameState.guiImages[1];
	}

	public final void update() {
	}

	public final void paint(Graphics g) {
		// Resetting translation and clip puts the badge at fixed screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		g.setColor(14279153);
		g.fillRoundRect(GameCanvas.wdith -60, 5, 34, 20, 6, 6);

		g.setColor(4682453);
		g.fillRect(GameCanvas.wdith -58, 7, 30, 16);

		g.drawImage(images[0], GameCanvas.wdith -56, 9, 0);

		TextRenderer.numberFont.drawString(g, String.valueOf(count), GameCanvas.wdith -32, 9, 2);

	}
}
