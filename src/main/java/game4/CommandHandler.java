package game4;

import javax.microedition.lcdui.d;
import javax.microedition.lcdui.e;
import javax.microedition.lcdui.p;

final class CommandHandler implements d {
   private ChatBox owner;
   private final javax.microedition.lcdui.B displayable;

   CommandHandler(ChatBox owner, javax.microedition.lcdui.B displayable) {
      this.owner = owner;
      this.displayable = displayable;
   }

   @Override
   public final void a(javax.microedition.lcdui.c_ command, p screen) {
      // Only an OK command sends the text; any command switches back to the game canvas in
      // full-screen mode.
      if (command.b().equals("OK")) {
         this.owner.submitText(this.displayable.l());
      }

      e.b(ChatBox.midlet).g(ChatBox.canvas);
      ChatBox.canvas.setFullScreenMode(true);
   }
}
