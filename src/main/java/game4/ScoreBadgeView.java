/*
 * Overlay that draws the score in a small box at the top-right of the screen. The icons array is
 * shared by all instances and refilled from GameScreen.msgImages on each construction, so those
 * images must be loaded first. update does nothing, and refresh only calls onAdd.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScoreBadgeView extends Overlay {
   public void refresh() {
      onAdd();
   }


   public static Image[] icons;
   public int score;


   public ScoreBadgeView() {
      if (icons == null) {
         icons = new Image[2];
      }
      icons[0] = GameScreen.msgImages[0];
      icons[1] = GameScreen.msgImages[1];
   }

   @Override
   public final void update() {}


   @Override
   public final void paint(Graphics g) {
      // Cancels any translation left by earlier painting, so the coordinates below are screen
      // pixels. After a translate of (10, 20), this translates by (-10, -20) back to (0, 0).
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      g.setColor(14279153);
      // The box is 34 pixels wide, starting 60 pixels from the right edge. The icon sits at its
      // left, and the score text is anchored 32 pixels from the right edge.
      g.fillRoundRect(GameCanvas.wdith - 60, 5, 34, 20, 6, 6);
      g.setColor(4682453);
      g.fillRect(GameCanvas.wdith - 58, 7, 30, 16);
      g.drawImage(icons[0], GameCanvas.wdith - 56, 9, 0);
      TextRenderer.numberFont.drawString(g, String.valueOf(this.score), GameCanvas.wdith - 32, 9, 2);
   }
}
