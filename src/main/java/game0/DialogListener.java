/*
 * Handles commands from a text box owned by a MessageBox. An "OK" command hands the box's text to
 * onTextEntered, and every command then puts MessageBox's canvas back on the display in
 * full-screen mode.
 */
package game0;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

final class DialogListener implements CommandListener {
    private MessageBox owner;
    private final javax.microedition.lcdui.TextBox dialog;

    DialogListener(MessageBox _owner, javax.microedition.lcdui.TextBox _dialog) {
         this.owner = _owner;
         this.dialog = _dialog;
    }

    @Override
    public final void commandAction(javax.microedition.lcdui.Command cmd, Displayable displayable) {
        // Labels are compared exactly, so every other command closes the box without passing the
        // text on.
        if (cmd.getLabel().equals("OK")) {
            this.owner.onTextEntered(this.dialog.getText());
        }

        Display.getDisplay(MessageBox.midlet).setCurrent(MessageBox.canvas);
        MessageBox.canvas.setFullScreenMode(true);
    }
}
