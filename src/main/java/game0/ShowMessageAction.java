/*
 * Shows the info text in a dialog when the command runs.
 */
package game0;

final class ShowMessageAction implements Action {
    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.getInfoText());
    }
}
