package game2;

import javax.microedition.lcdui.d;
import javax.microedition.lcdui.e;
import javax.microedition.lcdui.p;

/**
 * Handles the native text box commands: OK copies the typed text into the field, and any command
 * returns to the full-screen game canvas.
 */
final class DialogCommandListener implements d {
    private InputField screen;
    private final javax.microedition.lcdui.B displayable;

    DialogCommandListener(InputField screen, javax.microedition.lcdui.B displayable) {
        this.screen = screen;
        this.displayable = displayable;
    }

    @Override
    public final void a(javax.microedition.lcdui.c_ command, p displayable) {
        // Matched by label text, so a command with any other label only closes the box.
        if (command.b().equals("OK")) {
            screen.setValue(this.displayable.l());
        }
        e.b(InputField.midlet).g(InputField.canvas);
        InputField.canvas.setFullScreenMode(true);
    }
}
