package game;

import javax.microedition.lcdui.d;
import javax.microedition.lcdui.e;
import javax.microedition.lcdui.p;

final class ConfirmListener implements d
{
    private DialogInfo owner;
    private final javax.microedition.lcdui.B command;
    
    ConfirmListener(final DialogInfo owner, final javax.microedition.lcdui.B command) {
        this.owner = owner;
        this.command = command;
    }
    
    @Override
    public final void a(final javax.microedition.lcdui.c_ command, final p displayable) {
        // Only the command labelled "OK" submits the field text; any other command just closes the
        // form.
        if (command.b().equals("OK")) {
            this.owner.submit(this.command.l());
        }
        // Every command path returns the display to the game canvas and restores full-screen mode.
        e.b(DialogInfo.midlet).g(DialogInfo.canvas);
        DialogInfo.canvas.setFullScreenMode(true);
    }
}
