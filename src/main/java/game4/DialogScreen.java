/*
 * A modal prompt that shows an optional captcha image, a wrapped message and a one-line input box,
 * with Cancel and OK soft keys bound to actions the caller supplies. setMessage has to run before
 * the first paint, because paintSoftKeys reads the lines it fills. Key presses and touch clicks go
 * to the input box first and then to the base soft-key bar.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public final class DialogScreen extends SoftKeyBar {
   public ChatBox list;
   private String[] lines;
   private Action confirmAction;
   private Action cancelAction;
   /**
    * Vertical shift of 15 px on touch screens and 0 otherwise. The box, the panel and the message
    * lines are all moved up by it.
    */
   private int topOffset = 0;

   public DialogScreen() {
      char vetical;
      if (GameCanvas.isTouch) {
         vetical = 15;
      } else {
         vetical = 0;
      }

      this.topOffset = vetical;
      this.list = new ChatBox();
      this.list.x = 20;
      // The box sits one font height plus 48 px plus topOffset above the bottom edge. For example,
      // height 320, font 16 and touch give 320 - 16 - 48 - 15 = 241.
      this.list.y = GameCanvas.hieght - BaseScreen2.fontHeight - 48 - this.topOffset;
      this.list.width = GameCanvas.wdith - 40;
      this.list.height = BaseScreen2.fontHeight + 2;
      this.list.focused = true;
      // The right soft key is the input box's own command.
      this.rightCommand = this.list.command;
   }

   @Override
   public final void onIndexChanged(int key) {
      this.list.keyPressed(key);
      super.onIndexChanged(key);
   }

   @Override
   public final void handleKeys() {
      this.list.update();
      if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(this.list.x, this.list.y, this.list.width, this.list.height)) {
         this.list.onClick();
      }

      super.handleKeys();
   }

   @Override
   public final void paintSoftKeys(Graphics graphics) {
      if (CaptchaManager.getImage() != null) {
         int x = (GameCanvas.wdith - CaptchaManager.getImage().getWidth()) / 2;
         graphics.drawImage(CaptchaManager.getImage(), x, 20, Graphics.HCENTER | Graphics.TOP);
      }

      BaseScreen2.drawPanel(8, GameCanvas.hieght - 102 - this.topOffset, GameCanvas.wdith - 16, 69, graphics);
      // Centres the lines around height - 85 by starting half the line count higher. For example,
      // 4 lines of 12 px start 2 * 12 = 24 px above it.
      int y = GameCanvas.hieght - 85 - (this.lines.length >> 1) * TextRenderer.defaultFont.getHeight();

      for(int i = 0; i < this.lines.length; ++i) {
         TextRenderer.defaultFont.drawString(graphics, this.lines[i], GameCanvas.hw, y - this.topOffset, 2);
         y += TextRenderer.defaultFont.getHeight();
      }

      this.list.paint(graphics);
      super.paintSoftKeys(graphics);
   }

   public final void setMessage(String message, Action confirm, Action cancel, int inputType) {
      // Clears any earlier text so each prompt opens empty.
      this.list.setText("");
      this.list.setInputType(inputType);
      // The wrap width is width - 40, the same width as the input box.
      this.lines = TextRenderer.defaultFont.splitLines(message, GameCanvas.wdith - 40);
      this.confirmAction = confirm;
      this.cancelAction = cancel;
      this.leftCommand = new Command(Strings.cancelLabel(), this.cancelAction);
      this.centerCommand = new Command("OK", this.confirmAction);
   }
}
