/*
 * Scrolling ticker widget: queued messages slide in from the right edge two pixels per update, one
 * at a time, and the widget removes itself from GameCanvas.widgets when the queue empties.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MessageBanner extends Widget
{
	private Vector messages = new Vector();

	private int offsetX;

	private int targetOffsetX;

	@Override
	public final void paint(Graphics g)
	{
		String msg = (String) messages.elementAt(0);

		if (GameCanvas.cScreen != GameState.instance)
		{
			TextRenderer.body.drawString(g, msg, offsetX + 10, 2, 0);
		}
		else
		{
			TextRenderer.body.drawString(g, msg, offsetX + 10, 20, 0);
		}
	}

	@Override
	public final void update()
	{
		offsetX -= 2;
		// Once the text is fully past the left edge, the next message restarts at the screen
		// width.
		if (offsetX < targetOffsetX)
		{
			offsetX = GameCanvas.wdith;
			messages.removeElementAt(0);

			if (messages.size() > 0)
			{
				targetOffsetX = -TextRenderer.message.getWidth((String) messages.elementAt(0));
			}
			else
			{
				GameCanvas.widgets.removeElement(this);
			}
		}
	}

	@Override
	public final void show()
	{
		// Only one banner may be in the widget list, so a second show does nothing.
		for (int i = 0; i < GameCanvas.widgets.size(); i++)
		{
			final Widget w = (Widget) GameCanvas.widgets.elementAt(i);

			if (w instanceof MessageBanner)
			{
				return;
			}
		}

		super.show();
	}

	public final void addMessage(String message)
	{
		// Only the first queued message sets the exit point and start x.
		if (messages.size() == 0)
		{
			targetOffsetX = -TextRenderer.message.getWidth(message);
		}

		messages.addElement(message);

		if (messages.size() == 1)
		{
			offsetX = GameCanvas.wdith;
		}
	}
}
