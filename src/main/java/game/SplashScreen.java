/*
 * Runs the start-up splash shown before login. The first tick starts loading and begins an
 * animation through four 71×51 frames of Background.image. At timer 55 it frees the image, paints
 * the login form and drops its own static instance.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends BaseScreen {
    public static SplashScreen instance = new SplashScreen();
    private int timer;
    private boolean started;
    private int frame;
    private boolean fadingIn;

    public SplashScreen() {
        this.timer = 0;
        this.started = true;
        this.frame = 0;
    }

    /** Makes the splash the current screen; GameCanvas calls this before its loop starts. */
    public final void init() {
        enter(null);
    }

    @Override
    public final void paint(final Graphics graphics) {
        // Fills the whole screen with a solid background colour before the frame is drawn.
        graphics.setColor(7852799);
        graphics.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        if (this.fadingIn) {
            // Each frame is a 51-pixel-tall slice stacked vertically in the image, centred on
            // screen by anchor 3.
            graphics.drawRegion(Background.image, 0, this.frame * 51, 71, 51, 0, GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
        }
    }

    @Override
    public final void tick() {
        // frame climbs to 3 until tick 50, then steps back down to 0
        if (this.fadingIn) {
            if (this.timer < 50) {
                ++this.frame;
                if (this.frame > 3) {
                    this.frame = 3;
                }
            }
            else {
                // From timer 50 the frame drops 3, 2, 1, 0, and at timer 53 it goes below 0 and
                // the animation stops. The screen therefore shows only the fill until the switch
                // at 55.
                --this.frame;
                if (this.frame < 0) {
                    this.fadingIn = false;
                    this.frame = 0;
                }
            }
        }
        if (this.started) {
            // started is true only on the first tick, so loading begins once.
            GameCanvas.startLoading();
            this.started = false;
            this.fadingIn = true;
        }
        else if (this.timer == 55) {
            Background.image = null;
            LoginForm.instance.paint();
            SplashScreen.instance = null;
            // Returning here skips the increment, so the timer stays at 55.
            return;
        }
        ++this.timer;
    }
}
