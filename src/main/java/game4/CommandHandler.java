/*
 * Listens to a chat text box: on OK it hands the typed text to the owner's submitText, and on any
 * command it puts the chat canvas back on screen in full-screen mode.
 */
package game4;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

final class CommandHandler implements CommandListener {
   private ChatBox owner;
   private final javax.microedition.lcdui.TextBox displayable;

   CommandHandler(ChatBox owner, javax.microedition.lcdui.TextBox displayable) {
      this.owner = owner;
      this.displayable = displayable;
   }

   @Override
   public final void commandAction(javax.microedition.lcdui.Command command, Displayable screen) {
      if (command.getLabel().equals("OK")) {
         this.owner.submitText(this.displayable.getText());
      }

      // Runs for every command, not only OK, so leaving the box any way returns to the game
      // canvas.
      Display.getDisplay(ChatBox.midlet).setCurrent(ChatBox.canvas);
      ChatBox.canvas.setFullScreenMode(true);
   }
}
