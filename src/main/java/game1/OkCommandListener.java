/*
 * Handles the commands of a text box opened from ChatPanel: only the command labelled OK submits
 * the box's text to the panel, and any command then returns the display to ChatPanel's canvas in
 * full-screen mode.
 */
package game1;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

final class OkCommandListener implements CommandListener {
   private ChatPanel panel;
   private final javax.microedition.lcdui.TextBox textBox;

   OkCommandListener(ChatPanel panel, javax.microedition.lcdui.TextBox textBox) {
	this.panel = panel;
      this.textBox = textBox;
   }

   @Override
   public final void commandAction(javax.microedition.lcdui.Command command, Displayable displayable) {
      if(command.getLabel().equals("OK")) {
         this.panel.submit(this.textBox.getText());
      }
      Display.getDisplay(ChatPanel.midlet).setCurrent(ChatPanel.canvas);
      ChatPanel.canvas.setFullScreenMode(true);
   }
}
