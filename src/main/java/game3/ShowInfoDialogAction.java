/*
 * Action that sends a dialog containing Strings.infoText().
 */
package game3;

final class ShowInfoDialogAction implements Action {
    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.infoText());
    }
}
