/*
 * Sends the no-argument request, then shows a waiting dialog with the wait text.
 */
package game3;

final class RefreshDialogCommand implements Action {
    RefreshDialogCommand() {
    }

    @Override
    public final void run() {
        ServerMessages.getInstance().sendNoArgs71();
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
