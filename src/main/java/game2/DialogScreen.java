package game2;

import javax.microedition.lcdui.Graphics;

/**
 * Message box near the bottom of the screen: wrapped message lines and up to three soft-key
 * commands (left, centre, right). GameCanvas shows it by making it the input system.
 */
public final class DialogScreen extends CommandBar {
   private String[] lines = new String[0];

   /** Sets the message and the three commands; a null command leaves its key empty. */
   public final void show(String message, MenuCommand left, MenuCommand center, MenuCommand right) {
      this.lines = TextRenderer.dialogRenderer.wrapText(message == null ? "" : message, GameCanvas.wdith - 40);
      this.leftCommand = left;
      this.centerCommand = center;
      this.rightCommand = right;
   }

   public final void showDialog(String message, MenuCommand left, MenuCommand center, MenuCommand right) {
      show(message, left, center, right);
   }

   public final void showMessage(String message, MenuCommand left, MenuCommand center, MenuCommand right) {
      show(message, left, center, right);
   }

   public final void open(String message, MenuCommand left, MenuCommand center, MenuCommand right) {
      show(message, left, center, right);
   }

   @Override
   public final void paintCommands(Graphics g) {
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      int lineHeight = TextRenderer.dialogRenderer.getHeight();
      int boxHeight = Math.max(69, this.lines.length * lineHeight + 20);
      int top = GameCanvas.hieght - 33 - boxHeight;
      GameScreen.paintFrame(8, top, GameCanvas.wdith - 16, boxHeight, g);
      int y = top + (boxHeight - this.lines.length * lineHeight) / 2;
      for (int i = 0; i < this.lines.length; ++i) {
         TextRenderer.dialogRenderer.drawString(g, this.lines[i], GameCanvas.hw, y, 2);
         y += lineHeight;
      }
      super.paintCommands(g);
   }
}
