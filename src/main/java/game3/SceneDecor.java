/*
 * Static background animation: four x positions in spriteX drive sprites taken from
 * PlayerMapScreen, plus two cloud positions. moveSprites and moveClouds advance them, wrapping
 * each one past the right edge back to minus its width. drawScene and drawBackdrop paint them. The
 * static block reads PlayerMapScreen's images at class load, so these must be set before
 * SceneDecor is first used.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SceneDecor
{
	public static Image[] sprites;

	private static Image backgroundImage;

	/**
	 * Read only as fixed y coordinates when drawing.
	 */
	private static int[] spriteSpeedY;

	private static int[] spriteX;

	private static int[] spriteSpeed;

	private static int cloud1X = 60;

	private static int cloud2X = 170;

	static
	{
		spriteX = new int[]
		{ 0, GameCanvas.hw, 20, GameCanvas.wdith / 2 + 10 };
		spriteSpeedY = new int[]
		{ 30, 80, 40, 0 };
		spriteSpeed = new int[]
		{ 2, 1, 1, 1 };
		backgroundImage = PlayerMapScreen.gunnerIcon;
		sprites = PlayerMapScreen.cornerIcons;
	}

	public static void moveSprites()
	{
		for (int i = 0; i < 2; i++)
		{
			spriteX[i] = spriteX[i] + spriteSpeed[i];
			if (spriteX[i] > GameCanvas.wdith)
			{
				spriteX[i] = -sprites[i].getWidth();
			}
		}

		// Slots 2 and 3 both show sprites[2]; slot 3 moves on every call, slot 2 only on even
		// ticks.
		spriteX[3] = spriteX[3] + spriteSpeed[3];

		if (spriteX[2] > GameCanvas.wdith)
		{
			spriteX[2] = -sprites[2].getWidth();
		}
		if (spriteX[3] > GameCanvas.wdith)
		{
			spriteX[3] = -sprites[2].getWidth();
		}
		if (GameCanvas.gameTick % 2 == 0)
		{
			spriteX[2] += spriteSpeed[2];
		}
	}

	public static void moveClouds()
	{
		// cloud2X moves every second tick and cloud1X every third, so the clouds drift at
		// different speeds.
		if (GameCanvas.gameTick % 2 == 0)
		{
			cloud2X++;
		}

		if (GameCanvas.gameTick % 3 == 0)
		{
			cloud1X++;
		}

		if (cloud1X > GameCanvas.wdith)
		{
			cloud1X = -Background.cloud.getWidth();
		}

		if (cloud2X > GameCanvas.wdith)
		{
			cloud2X = -Background.cloud.getWidth();
		}
	}

	public static void drawScene(Graphics g)
	{
		g.drawImage(Background.sun, GameCanvas.wdith - 20, 20, 24);

		g.drawImage(sprites[2], spriteX[2], 100, 0);
		g.drawImage(sprites[2], spriteX[3], 20, 0);
		g.drawImage(sprites[1], spriteX[1], spriteSpeedY[1], 0);
		g.drawImage(Background.cloud, cloud1X, 20, 0);
		g.drawImage(Background.cloud, cloud2X, 50, 0);
		g.drawImage(sprites[0], spriteX[0], spriteSpeedY[0], 0);
	}

	public static void drawBackdrop(Graphics g)
	{
		g.drawImage(backgroundImage, 30, 40, 0);

		// Draws slots 2 down to 0, back to front; slot 3 is not drawn here.
		for (int i = 2; i >= 0; i--)
		{
			g.drawImage(sprites[i], spriteX[i], spriteSpeedY[i], 0);
		}
	}

	public static void update()
	{
		moveSprites();
	}

	public static void animate()
	{
		moveClouds();
	}

	public static void paint(Graphics g)
	{
		drawScene(g);
	}
}
