/*
 * The first tick calls GameCanvas.showNext and starts the logo. Frames then climb from 0 and hold
 * at 3 until the timer reaches 50, then step back down. When the frame would go below 0, drawing
 * stops; at timer 55 the image is released, the login menu is shown and instance is cleared.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends BaseScreen2 {
	
	public static SplashScreen instance = new SplashScreen();

	private int timer;
	private boolean firstFrame;
	private int frame;
	private boolean fading;

	public SplashScreen() {
		timer = 0;
		firstFrame = true;
		frame = 0;
	}

	@Override
	public final void paint(Graphics g) {
		g.setColor(0x77D2FF);

		g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		if (fading) {
			// frame picks one 71x51 cell from a vertical strip in the sheet.
			g.drawRegion(Assets.splashImage, 0, frame * 51, 71, 51, 0, GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
		}
	}

	@Override
	public final void tick() {
		if (fading) {
			if (timer < 50) {
				frame++;
				if (frame > 3)
					frame = 3;
			} else {
				frame--;
				if (frame < 0) {
					frame = 0;
					fading = false;
				}
			}
		}
		if (firstFrame) {
			GameCanvas.showNext();
			firstFrame = false;
			fading = true;
		} else if (timer == 55) {
            Assets.splashImage = null;
			LoginMenuScreen.instance.onShow();
			instance = null;
			return;
		}
		timer++;
	}
}
