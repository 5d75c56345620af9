/*
 * Handles the commands of a system text box: on OK it copies the typed text into the owning input
 * field, and on every command it returns the display to the game canvas in full-screen mode.
 */
package game2;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

final class DialogCommandListener implements CommandListener {
    private InputField screen;
    private final javax.microedition.lcdui.TextBox displayable;

    DialogCommandListener(InputField screen, javax.microedition.lcdui.TextBox displayable) {
        this.screen = screen;
        this.displayable = displayable;
    }

    @Override
    public final void commandAction(javax.microedition.lcdui.Command command, Displayable displayable) {
        // The label match is exact and case-sensitive; any other label leaves the field's value
        // unchanged.
        if (command.getLabel().equals("OK")) {
            screen.setValue(this.displayable.getText());
        }
        Display.getDisplay(InputField.midlet).setCurrent(InputField.canvas);
        InputField.canvas.setFullScreenMode(true);
    }
}
