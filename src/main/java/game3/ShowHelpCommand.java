/*
 * Shows the help text in a dialog when run.
 */
package game3;

final class ShowHelpCommand implements Action {
    ShowHelpCommand() {
    }

    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.helpText());
    }
}
