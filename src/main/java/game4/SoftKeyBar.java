/*
 * Base for screens with three soft keys. Subclasses set the left, center and right commands,
 * handleKeys runs the matching action when its key flag or BaseScreen2 key is down, and
 * paintSoftKeys writes the labels along the bottom of the screen.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public abstract class SoftKeyBar {
   protected Command leftCommand;
   protected Command centerCommand;
   protected Command rightCommand;

   public void onIndexChanged(int newIndex) {
   }

   public void handleKeys() {
      if(GameCanvas.inputKey[5] || BaseScreen2.isKeyDown((byte)2)) {
         // The flag is cleared before the action runs, so one press fires once; a null command or
         // action just swallows the press.
         GameCanvas.inputKey[5] = false;
         if(this.centerCommand != null && this.centerCommand.action != null) {
            this.centerCommand.action.run();
         }
      }

      if(GameCanvas.inputKey[12] || BaseScreen2.isKeyDown((byte)0)) {
         GameCanvas.inputKey[12] = false;
         if(this.leftCommand != null && this.leftCommand.action != null) {
            this.leftCommand.action.run();
         }
      }

      if(GameCanvas.inputKey[13] || BaseScreen2.isKeyDown((byte)1)) {
         GameCanvas.inputKey[13] = false;
         if(this.rightCommand != null && this.rightCommand.action != null) {
            this.rightCommand.action.run();
         }
      }

   }

   public void paintSoftKeys(Graphics g) {
      // Undoing any translation and widening the clip puts the labels in screen coordinates,
      // whatever earlier drawing changed.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      // Touch screens lift the labels 10 pixels above the bottom edge, others 3.
      int offset = GameCanvas.isTouch?10:3;
      if(this.leftCommand != null) {
         TextRenderer.instance.drawString(g, this.leftCommand.label, 5, GameCanvas.hieght - TextRenderer.instance.getHeight() - offset, 0);
      }

      if(this.centerCommand != null) {
         TextRenderer.instance.drawString(g, this.centerCommand.label, GameCanvas.hw, GameCanvas.hieght - TextRenderer.instance.getHeight() - offset, 2);
      }

      if(this.rightCommand != null) {
         TextRenderer.instance.drawString(g, this.rightCommand.label, GameCanvas.wdith - 5, GameCanvas.hieght - TextRenderer.instance.getHeight() - offset, 1);
      }

   }

}
