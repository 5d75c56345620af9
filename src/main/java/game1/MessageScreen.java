/*
 * Shows a wrapped message above a one-line text field, with cancel and OK soft keys bound to the
 * actions passed to showMessage. Keys and updates go to the field first, then to the SoftKeyScreen
 * base, and a touch inside the field's box counts as a click on it. paint reads lines without a
 * null check, so showMessage has to run before the first paint.
 */
package game1;

import javax.microedition.lcdui.Graphics;

public final class MessageScreen extends SoftKeyScreen {
   public static MessageScreen instance;
   public ChatPanel menu;
   /** The same field, under the name the amount prompts use. */
   public ChatPanel textField;
   private String[] lines;
   private Action okAction;
   private Action cancelAction;
   /**
    * 15 on touch screens and 0 otherwise; it raises the panel, the message and the field by the
    * same amount.
    */
   private int offsetY = 0;

   public MessageScreen() {
      this.offsetY = GameCanvas.isTouch ? 15 : 0;
      this.menu = new ChatPanel();
      this.textField = this.menu;
      this.menu.x = 20;
      this.menu.y = GameCanvas.hieght - BaseScreen.lineHeight - 48 - this.offsetY;
      // This leaves a 20-pixel margin on each side, which matches the width that showMessage wraps
      // text to.
      this.menu.width = GameCanvas.wdith - 40;
      this.menu.height = BaseScreen.lineHeight + 2;
      this.menu.focused = true;
      this.menu.visible = true;
      this.rightCmd = this.menu.command;
   }

   @Override
   public final void onKey(int key) {
      this.menu.onKey(key);
      super.onKey(key);
   }

   @Override
   public final void update() {
      this.menu.update();
      if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(this.menu.x, this.menu.y, this.menu.width, this.menu.height)) {
         this.menu.handleClick();
      }

      super.update();
   }

   @Override
   public final void paint(Graphics g) {
      if (CaptchaManager.getCaptchaImage() != null) {
         g.drawImage(CaptchaManager.getCaptchaImage(), (GameCanvas.wdith - CaptchaManager.getCaptchaImage().getWidth()) / 2, 20, Graphics.HCENTER | Graphics.TOP);
      }

      BaseScreen.drawPanel(8, GameCanvas.hieght - 102 - this.offsetY, GameCanvas.wdith - 16, 69, g);
      // Lines are moved up by half the line count. Example: 3 lines with font height 12 give (3 >>
      // 1) * 12 = 12, so the first line is drawn at height - 97.
      int y = GameCanvas.hieght - 85 - (this.lines.length >> 1) * TextRenderer.defaultFont.getHeight();

      for(int i = 0; i < this.lines.length; ++i) {
         TextRenderer.defaultFont.drawString(g, this.lines[i], GameCanvas.hw, y - this.offsetY, 2);
         y += TextRenderer.defaultFont.getHeight();
      }

      this.menu.paint(g);
      super.paint(g);
   }

   public final void showMessage(String text, Action ok, Action cancel, int inputMode) {
      // Clearing the field means text from an earlier prompt never carries over.
      this.menu.setText("");
      this.menu.setInputMode(inputMode);
      this.lines = TextRenderer.defaultFont.wrap(text, GameCanvas.wdith - 40);
      this.okAction = ok;
      this.cancelAction = cancel;
      this.leftCmd = new MenuCommand(Strings.cancelText(), this.cancelAction);
      this.centerCmd = new MenuCommand("OK", this.okAction);
   }

   public final void show(String text, Action ok, Action cancel, int inputMode) {
      showMessage(text, ok, cancel, inputMode);
   }

   public final void open(String text, Action ok, Action cancel, int inputMode) {
      showMessage(text, ok, cancel, inputMode);
   }

   public final void showInput(String text, Action ok, Action cancel, int inputMode) {
      showMessage(text, ok, cancel, inputMode);
   }
}
