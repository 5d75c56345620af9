/*
 * Draws a dialog over a parent screen and slides it in and out horizontally. enter stores the
 * parent, places the dialog one screen width to the left and sets its target to 0. Each tick calls
 * slide(), then ticks the parent. Setting closing sends the target back off-screen, and on the
 * fifth closing tick the current screen is cleared and the parent is shown again.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class AnimatedScreen extends BaseScreen {
   public int width;
   public int x;
   public int y;
   public int row;
   public int lines = 4;
   public String message;
   public boolean closing;
   private int frameCount;

   @Override
   public void enter(BaseScreen parent) {
      this.parent = parent;
      this.offsetX = -GameCanvas.wdith;
      this.targetX = 0;
      super.onShow();
   }

   @Override
   public void paint(Graphics g) {
      // The parent is painted first so the dialog lands on top of it, and only the dialog is
      // shifted by offsetX.
      this.parent.paint(g);
      g.translate(this.offsetX, 0);
      drawDialog(g, this.x, this.lines, this.row, this.message);
   }

   @Override
   public void tick() {
      this.slide();
      this.parent.tick();
      if (this.closing) {
         this.targetX = -GameCanvas.wdith;
         int frames = this.frameCount + 1;
         this.frameCount = frames;
         if (frames == 5) {
            this.frameCount = 0;
            this.closing = false;
            GameCanvas.cScreen = null;
            this.parent.onShow();
         }

      }
   }

   public final void updateLayout() {
      // The height grows 32 px per line on a 56 px base, so 4 lines give 4*32+56 = 184.
      this.y = (this.lines << 5) + 56;
   }

   public final void paintBase(Graphics g) {
      super.paint(g);
   }
}
