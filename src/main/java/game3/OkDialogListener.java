/*
 * Handles the commands of a text box shown over the game. A command labelled OK passes the typed
 * text to the panel's applyText. Every command then returns the display to the panel's canvas in
 * full-screen mode.
 */
package game3;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

final class OkDialogListener implements CommandListener {
  OkDialogListener(Panel outerObj, javax.microedition.lcdui.TextBox textBox) {
    this.panel = outerObj;
    this.textBox = textBox;
  }

  private Panel panel;
  private final javax.microedition.lcdui.TextBox textBox;

  @Override
  public final void commandAction(javax.microedition.lcdui.Command command,
                      Displayable displayable) {
    // The label match is exact, so any other label discards the text.
    if (command.getLabel().equals("OK"))
      panel.applyText(textBox.getText());
    Display.getDisplay(Panel.midlet).setCurrent(Panel.canvas);
    Panel.canvas.setFullScreenMode(true);
  }
}
