/*
 * Splash screen that fills the canvas with one colour and plays a spinner. The spinner steps up to
 * frame 3, holds there, then steps back to 0. The first update sets up the display and starts the
 * animation. At tick 55 it drops the spinner image, enters the login screen and clears its own
 * static instance.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class AnimationScreen extends GameScreen {
   public static AnimationScreen instance = new AnimationScreen();
   private int tick;
   private boolean firstFrame;
   private int frame;
   private boolean animating;

   public AnimationScreen() {
      this.tick = 0;
      this.animating = false;
      this.firstFrame = true;
      this.frame = 0;
   }

   @Override
   public final void paint(Graphics g) {
      g.setColor(7852799);
      g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      if (this.animating) {
         // Frames are 71x51 rows in a vertical strip, so frame 2 reads from source y 102; anchor 3
         // centres the frame on the screen.
         g.drawRegion(Backdrop.spinnerImage, 0, this.frame * 51, 71, 51, 0, GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
      }

   }

   @Override
   public final void update() {
      if (this.animating) {
         // Grow in for the first 50 ticks, then shrink back out
         if (this.tick < 50) {
            ++this.frame;
            if (this.frame > 3) {
               this.frame = 3;
            }
         } else {
            // The frame reaches 0 at tick 52, and tick 53 stops the animation before the hand-off
            // at tick 55.
            --this.frame;
            if (this.frame < 0) {
               this.frame = 0;
               this.animating = false;
            }
         }
      }

      if (this.firstFrame) {
         GameCanvas.initDisplay();
         this.firstFrame = false;
         this.animating = true;
      } else if (this.tick == 55) {
         Backdrop.spinnerImage = null;
         LoginScreen.instance.onEnter();
         instance = null;
         // Returning here skips the tick increment, and the screen is not updated again.
         return;
      }

      ++this.tick;
   }

   /** The splash is the canvas's first screen. */
   public final void init() {
      GameCanvas.cScreen = this;
   }
}
