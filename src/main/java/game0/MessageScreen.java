/*
 * A prompt screen with wrapped message lines, one text box and OK and Cancel soft keys. setMessage
 * must run before paint, because it fills the lines that paint reads; it also resets the box and
 * binds both actions. Key and touch input go to the box first, then to the CommandBar base.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public final class MessageScreen extends CommandBar {

   public MessageBox box;
   private String[] lines;
   private Action okAction;
   private Action cancelAction;
   private int touchOffset;

   public MessageScreen() {
      // On touch screens, the box, the frame and the message lines are all drawn 15 px higher.
      byte offset = 0;
      this.touchOffset = 0;
      if(GameCanvas.isTouch) {
         offset = 15;
      }

      this.touchOffset = offset;
      this.box = new MessageBox();
      this.box.x = 20;
      MessageBox messageBox = this.box;
      int screenHeight = GameCanvas.hieght;
      int lineHeight = Screen.lineHeight;
      // The box sits one line plus 48 px above the bottom edge, and its width leaves a 20 px
      // margin on each side.
      messageBox.y = screenHeight - lineHeight - 48 - this.touchOffset;
      this.box.width = GameCanvas.wdith - 40;
      this.box.height = lineHeight + 2;
      this.box.focused = true;
      this.rightCommand = this.box.clearItem;
   }

   @Override
   public final void onSelect(int key) {
      this.box.keyPressed(key);
      super.onSelect(key);
   }

   @Override
   public final void handleKeys() {
      this.box.update();
      // The box updates before the base handles keys, and a tap inside its bounds starts editing.
      if(GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(this.box.x, this.box.y, this.box.width, this.box.height)) {
         this.box.beginEdit();
      }

      super.handleKeys();
   }

   @Override
   public final void paint(Graphics g) {
      if(CaptchaManager.getCaptchaImage() != null) {
         int imageX = (GameCanvas.wdith - CaptchaManager.getCaptchaImage().getWidth()) / 2;
         g.drawImage(CaptchaManager.getCaptchaImage(), imageX, 20, Graphics.HCENTER | Graphics.TOP);
      }

      Screen.drawFrame(8, GameCanvas.hieght - 102 - this.touchOffset, GameCanvas.wdith - 16, 69, g);
      int lineY = GameCanvas.hieght - 85;
      TextRenderer font = TextRenderer.mainFont;
      // The first line starts half the line count above y = height - 85, so the text block is
      // centered there; with 4 lines, the first line is drawn 2 line heights higher.
      lineY -= (this.lines.length >> 1) * font.getLineHeight();
      int i = 0;

      while(true) {
         if(i >= this.lines.length) {
            this.box.paint(g);
            super.paint(g);
            return;
         }

         TextRenderer lineFont = TextRenderer.mainFont;
         String line = this.lines[i];
         int centerX = GameCanvas.hw;
         int drawY = lineY - this.touchOffset;
         byte align = 2;
         lineFont.drawString(g, line, centerX, drawY, align);
         ++i;
         lineY += TextRenderer.mainFont.getLineHeight();
      }
   }

   public final void setMessage(String message, Action okAction, Action cancelAction, int inputMode) {
      // The box is emptied on every call, so text from an earlier prompt does not carry over.
      this.box.setText("");
      this.box.setInputMode(inputMode);
      this.lines = TextRenderer.mainFont.splitLines(message, GameCanvas.wdith - 40);
      this.okAction = okAction;
      this.cancelAction = cancelAction;
      this.leftCommand = new MenuCommand(Strings.getCancelText(), this.cancelAction);
      this.centerCommand = new MenuCommand("OK", this.okAction);
   }
}
