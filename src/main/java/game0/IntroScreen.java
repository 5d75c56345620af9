/*
 * Intro screen that fills the background and plays a strip animation over four frames. The
 * animation climbs to the last frame, holds, then steps back down. After 55 updates it frees the
 * strip and hands over to the login screen. init must run first, because it builds the screens,
 * loads the strip and makes this screen current.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScreen extends Screen {
    public static IntroScreen instance = new IntroScreen();
    private int tick = 0;
    private boolean first = true;
    private int frame = 0;
    private boolean fading;

    @Override
    public final void paint(Graphics g) {
        g.setColor(7852799);
        g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        if (this.fading) {
            // Each frame is a 71x51 band of the strip, picked by frame*51 and drawn centred on
            // screen.
            g.drawImageRegion(Backdrop.image, 0, this.frame * 51, 71, 51, 0, GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
        }

    }

    @Override
    public final void update() {
        if (this.fading) {
            // Frames climb to 3 and hold until tick 50, then fall back to 0 by tick 53, just
            // before the tick-55 handover.
            if (this.tick < 50) {
                ++this.frame;
                if (this.frame > 3) {
                    this.frame = 3;
                }
            } else {
                --this.frame;
                if (this.frame < 0) {
                    this.frame = 0;
                    this.fading = false;
                }
            }
        }

        // The first update clears the overlay and starts the fade. At tick 55 the image and the
        // static instance are dropped.
        if (this.first) {
            GameCanvas.clearOverlay();
            this.first = false;
            this.fading = true;
        } else if (this.tick == 55) {
            Backdrop.image = null;
            LoginScreen.instance.onEnter();
            instance = null;
            return;
        }

        ++this.tick;
    }
    /** Builds the game's screens and shows the intro first. */
    public void init() {
        GameCanvas.initScreens();
        try {
            Backdrop.image = Image.createImage("/intro.png");
        } catch (Exception e) {
        }
        GameCanvas.cScreen = this;
    }
}
