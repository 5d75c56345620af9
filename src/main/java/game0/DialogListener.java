package game0;

import javax.microedition.lcdui.d;
import javax.microedition.lcdui.e;
import javax.microedition.lcdui.p;

/**
 * Receives commands from the text-entry dialog and passes the text on only for a command labelled
 * "OK".
 */
final class DialogListener implements d {
    private MessageBox owner;
    private final javax.microedition.lcdui.B dialog;

    DialogListener(MessageBox _owner, javax.microedition.lcdui.B _dialog) {
         this.owner = _owner;
         this.dialog = _dialog;
    }

    @Override
    public final void a(javax.microedition.lcdui.c_ cmd, p displayable) {
        if (cmd.b().equals("OK")) {
            this.owner.onTextEntered(this.dialog.l());
        }

        // Any command, OK or not, returns the display to the game canvas in full-screen mode.
        e.b(MessageBox.midlet).g(MessageBox.canvas);
        MessageBox.canvas.setFullScreenMode(true);
    }
}
