/*
 * Listens on a text box shown for a dialog; on OK it passes the typed text to the dialog, then it
 * restores the game canvas.
 */
package game;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

final class ConfirmListener implements CommandListener
{
    private DialogInfo owner;
    private final javax.microedition.lcdui.TextBox command;
    
    ConfirmListener(final DialogInfo owner, final javax.microedition.lcdui.TextBox command) {
        this.owner = owner;
        this.command = command;
    }
    
    @Override
    public final void commandAction(final javax.microedition.lcdui.Command command, final Displayable displayable) {
        // Compared by label, so every other command skips submit and only closes the text box.
        if (command.getLabel().equals("OK")) {
            this.owner.submit(this.command.getText());
        }
        Display.getDisplay(DialogInfo.midlet).setCurrent(DialogInfo.canvas);
        DialogInfo.canvas.setFullScreenMode(true);
    }
}
