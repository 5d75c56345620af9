/*
 * Draws a fixed top-right badge holding the first shared effect icon and the number in count; tick
 * does nothing.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CounterBadge extends Overlay
{
	public int count;
	public static Image[] icons;

	/**
	 * The icons array is shared by every badge and is refilled from GameScreen.effectImages on
	 * each construction, so those images must be loaded first.
	 */
	public CounterBadge()
	{
		if (icons == null)
		{
			icons = new Image[2];
		}

		icons[0] = GameScreen.effectImages[0];
		icons[1] = GameScreen.effectImages[1];
	}

	@Override
	public final void tick()
	{
	}

	@Override
	public final void paint(Graphics g)
	{
		// Resetting the translation keeps the badge at the same screen position whatever the
		// camera offset; on a 240-pixel-wide screen it spans x 180 to 214.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		g.setColor(14279153);
		g.fillRoundRect(GameCanvas.wdith - 60, 5, 34, 20, 6, 6);
		g.setColor(4682453);
		g.fillRect(GameCanvas.wdith - 58, 7, 30, 16);
		g.drawImage(icons[0], GameCanvas.wdith - 56, 9, 0);
		TextRenderer.numberFont.drawString(g, String.valueOf(count), GameCanvas.wdith - 32, 9, 2);
	}
    public void refresh() {
    }
}
