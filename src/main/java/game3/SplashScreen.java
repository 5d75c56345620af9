/*
 * Runs the startup splash. The first update builds the other screens; the logo then animates in up
 * to frame 3, holds, and animates out once the timer reaches 50. At timer 55 the logo is freed,
 * the config screen is shown and the static instance is dropped.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends Screen {
    public static SplashScreen instance = new SplashScreen();
    private boolean first = true;
    private int timer = 0;
    private int frame = 0;
    private boolean fading = false;

    /** The canvas shows the splash first. */
    @Override
    public final void init() {
        onShow();
    }

    @Override
    public final void paint(Graphics graphics) {
        graphics.setColor(7852799);
        graphics.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        if (this.fading) {
            // Cuts a 71x51 cell from the logo strip, one row per frame, and centres it on screen.
            graphics.drawRegion(Background.logoImage, 0, this.frame * 51, 71, 51, 0, GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
        }
    }

    @Override
    public final void update() {
        if (this.fading) {
            if (this.timer < 50) {
                int nextFrame = this.frame + 1;
                this.frame = nextFrame;
                if (nextFrame > 3) {
                    this.frame = 3;
                }
            } else {
                // From timer 50 the frame counts down through 2, 1 and 0 over timers 50 to 52, and
                // fading stops at timer 53.
                int previousFrame = this.frame - 1;
                this.frame = previousFrame;
                if (previousFrame < 0) {
                    this.frame = 0;
                    this.fading = false;
                }
            }
        }
        if (this.first) {
            GameCanvas.createScreens();
            this.first = false;
            this.fading = true;
        } else {
            // The timer is incremented only after this check, so the hand-off happens on the 56th
            // update.
            if (this.timer == 55) {
                Background.logoImage = null;
                ConfigScreen.instance.onShow();
                instance = null;
                return;
            }
        }
        this.timer++;
    }
}
