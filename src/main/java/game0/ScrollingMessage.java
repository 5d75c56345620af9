/*
 * Queues text lines and scrolls the first one left by 2 pixels per update. When it has fully left
 * the screen it is dropped and the next one starts at the right edge. Once the queue is empty, the
 * overlay removes itself from GameCanvas.overlays.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollingMessage extends Overlay {

	private Vector messages;

	private int x;

	/**
	 * Negative width of the first message, which is the x at which its text has fully passed the
	 * left edge.
	 */
	private int timer;

	public ScrollingMessage() {
		this.messages = new Vector();
	}

	@Override
	public final void update() {
		x -= 2;
		if (x < timer) {
			x = GameCanvas.wdith;
			messages.removeElementAt(0);
			if (messages.size() <= 0) {
				GameCanvas.overlays.removeElement(this);
			} else {
				timer = -TextRenderer.plainFont.getWidth((String) messages
						.elementAt(0));
			}
		}
	}

	@Override
	public final void show() {
		// If a ScrollingMessage is already in the overlays, this one is not added.
		for (int i = 0; i < GameCanvas.overlays.size(); ++i) {
			if (GameCanvas.overlays.elementAt(i) instanceof ScrollingMessage) {
				return;
			}
		}

		super.show();
	}

	@Override
	public final void render(Graphics g) {
		String message = (String) messages.elementAt(0);
		if (GameCanvas.cScreen != GameScreen.instance) {
			TextRenderer.textFont.drawString(g, message, x + 10, 2, 0);
		} else {
			TextRenderer.textFont.drawString(g, message, x + 10, 20, 0);
		}
	}

	public final void addMessage(String messageText) {
		if (messages.size() == 0) {
			timer = -TextRenderer.plainFont.getWidth(messageText);
		}

		messages.addElement(messageText);
		if (messages.size() == 1) {
			x = GameCanvas.wdith;
		}
	}
}
