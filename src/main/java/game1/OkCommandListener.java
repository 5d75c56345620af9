package game1;

import javax.microedition.lcdui.d;
import javax.microedition.lcdui.e;
import javax.microedition.lcdui.p;

final class OkCommandListener implements d {
   private ChatPanel panel;
   private final javax.microedition.lcdui.B textBox;

   OkCommandListener(ChatPanel panel, javax.microedition.lcdui.B textBox) {
	this.panel = panel;
      this.textBox = textBox;
   }

   @Override
   public final void a(javax.microedition.lcdui.c_ command, p displayable) {
      // The text is sent only for the OK command. Any command returns to the game canvas in
      // full-screen mode.
      if(command.b().equals("OK")) {
         this.panel.submit(this.textBox.l());
      }
      e.b(ChatPanel.midlet).g(ChatPanel.canvas);
      ChatPanel.canvas.setFullScreenMode(true);
   }
}
