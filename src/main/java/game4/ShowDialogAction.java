/*
 * Shows the info text in a dialog when run.
 */
package game4;

final class ShowDialogAction implements Action {
    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.infoText());
    }
}
