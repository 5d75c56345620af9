/*
 * Text that starts 50 pixels above the bottom centre of the screen and, while visible, rises 2
 * pixels per update, drawn relative to the camera offset. When an item is attached, a framed icon
 * of that item is drawn under the text.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public final class FloatingMessage
{
	private String text;
	private int x;
	private int y;
	private int ticks = 0;
	public boolean visible;
	private ItemData action;

	public FloatingMessage(String text, ItemData action)
	{
		this.text = text;
		this.action = action;
		x = GameCanvas.wdith / 2;
		y = GameCanvas.hieght - 50;
	}

	public final void update()
	{
		if (visible)
		{
			++ticks;
			y -= 2;

			// After 80 visible updates the message has risen 160 pixels and removes itself from
			// GameScreen's list.
			if (ticks == 80)
			{
				ticks = 0;
				GameScreen.instance.floatingMessages.removeElement(this);
			}
		}
	}

	public final void paint(Graphics g)
	{
		if (visible)
		{
			if (action == null)
			{
				TextRenderer.messageFont.drawString(g, text, x + Camera.offsetX, y + Camera.offsetY, 3);
			}

			if (action != null)
			{
				TextRenderer.messageFont.drawString(g, text, x + Camera.offsetX, y + Camera.offsetY, 3);
				int left = GameCanvas.wdith / 2 + Camera.offsetX;
				int top = y + Camera.offsetY;
				// The frame starts 15 pixels below the text and the icon 17 below, inside a
				// 1-pixel border.
				int iconY = top + 17;
				g.setColor(4156571);
				g.fillRoundRect(left - 2, top + 15, 20, 20, 4, 4);
				g.setColor(16774532);
				g.fillRect(left - 1, top + 16, 18, 18);
				action.drawItem(g, left, iconY, action.selected);
			}
		}
	}
}
