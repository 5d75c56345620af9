/*
 * Shows a dialog with the info message text from Strings.
 */
package game;

final class ShowInfoDialogAction implements Action {
    ShowInfoDialogAction() {}

    @Override
    public final void execute() {
        GameCanvas.sendDialog(Strings.infoMessage());
    }
}
