/*
 * Queues text messages and scrolls the first one left across the top of the screen, two pixels per
 * update. Once the message has fully left the screen it moves on to the next one. When the queue
 * is empty the banner removes itself from GameCanvas.overlays.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MessageBanner extends Overlay {

	private Vector messages = new Vector();
	private int bannerX;
	private int waitTimer;

	@Override
	public final void updateBanner() {
		bannerX -= 2;
		if (bannerX < waitTimer) {
			bannerX = GameCanvas.wdith;
			messages.removeElementAt(0);
			if (messages.size() > 0)
				waitTimer = -TextRenderer.plainFont.getWidth((String) messages
						.elementAt(0));
			else
				GameCanvas.overlays.removeElement(this);
		}
	}

	/**
	 * Does not add itself if a MessageBanner is already among the overlays.
	 */
	@Override
	public final void onAdd() {
		for (int i = 0; i < GameCanvas.overlays.size(); i++) {
			Overlay overlay = (Overlay) GameCanvas.overlays
					.elementAt(i);
			if (overlay instanceof MessageBanner)
				return;
		}
		super.onAdd();
	}

	@Override
	public final void paintBanner(Graphics g) {
		String msg = (String) messages
				.elementAt(0);

		if (GameCanvas.cScreen != GameScreen.instance) {
			TextRenderer.textFont.drawString(g, msg, bannerX + 10, 2, 0);
		} else
			TextRenderer.textFont.drawString(g, msg, bannerX + 10, 20, 0);
	}

	/**
	 * Width and start position are set only for the first queued message. Later messages get
	 * theirs when they reach the front.
	 */
	public final void addMessage(String msg) {
		if (messages.size() == 0)
			waitTimer = -TextRenderer.plainFont.getWidth(msg);

		messages.addElement(msg);
		if (messages.size() == 1)
			bannerX = GameCanvas.wdith;
	}
}
