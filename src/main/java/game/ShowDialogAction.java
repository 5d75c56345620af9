/*
 * Shows the shared notice text in a dialog.
 */
package game;

final class ShowDialogAction implements Action {
    @Override
    public final void execute() {
        GameCanvas.sendDialog(Strings.noticeText());
    }
}
