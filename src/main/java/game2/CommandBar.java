/*
 * Base for a three-slot soft-key bar drawn over the whole canvas. Each frame, update polls the
 * left, center and right soft keys, by key flag or by touch, and runs the action bound to that
 * slot. Paint draws the three labels along the bottom edge. Subclasses fill the three protected
 * commands. A slot with a null command or action still clears its key flag but does nothing.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public abstract class CommandBar {
   protected MenuCommand leftCommand;
   protected MenuCommand centerCommand;
   protected MenuCommand rightCommand;

   /** GameCanvas's per-frame calls while this bar has the input. */
   public void update() {
      handleSoftKeys();
   }

   public void paint(Graphics g) {
      g.translate(-g.getTranslateX(), -g.getTranslateY()); // over the whole canvas, whatever clip the screen left
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      paintCommands(g);
   }

   /**
    * Default ignores key events; subclasses can override it to react.
    */
   public void onKeyEvent(int keyCode) {
   }

   public void handleSoftKeys() {
      if (GameCanvas.inputKey[5] || GameScreen.isSoftKeyTouched((byte)2)) {
         // The flag is cleared before the action runs, so one press fires once and is not seen
         // again on the next frame.
         GameCanvas.inputKey[5] = false;
         if (this.centerCommand != null) {
            if (this.centerCommand.action != null) {
               this.centerCommand.action.run();
            }
         }
      }

      if (GameCanvas.inputKey[12] || GameScreen.isSoftKeyTouched((byte)0)) {
         GameCanvas.inputKey[12] = false;
         if (this.leftCommand != null) {
            if (this.leftCommand.action != null) {
               this.leftCommand.action.run();
            }
         }
      }

      if (GameCanvas.inputKey[13] || GameScreen.isSoftKeyTouched((byte)1)) {
         GameCanvas.inputKey[13] = false;
         if (this.rightCommand != null) {
            if (this.rightCommand.action != null) {
               this.rightCommand.action.run();
            }
         }
      }

   }

   public void paintCommands(Graphics g) {
      // Translation and clip are reset here too, so paintCommands also draws correctly when called
      // without going through paint.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      // Touch devices get a wider gap above the bottom edge, 10 px against 3, so labels sit higher
      // over the touch area.
      int bottomMargin = GameCanvas.isTouch ? 10 : 3;
      if (this.leftCommand != null) {
         TextRenderer.instance.drawText(g, this.leftCommand.label, 5, GameCanvas.hieght - TextRenderer.instance.getLineHeight() - bottomMargin, 0);
      }

      if (this.centerCommand != null) {
         TextRenderer.instance.drawText(g, this.centerCommand.label, GameCanvas.hw, GameCanvas.hieght - TextRenderer.instance.getLineHeight() - bottomMargin, 2);
      }

      if (this.rightCommand != null) {
         TextRenderer.instance.drawText(g, this.rightCommand.label, GameCanvas.wdith - 5, GameCanvas.hieght - TextRenderer.instance.getLineHeight() - bottomMargin, 1);
      }

   }
}
