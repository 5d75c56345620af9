/*
 * When run, shows the request-sent text, Strings.dialogText(), in a plain dialog.
 */
package game0;

final class ShowRequestSentAction implements Action {
    ShowRequestSentAction() {
    }

    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.dialogText());
    }
}
