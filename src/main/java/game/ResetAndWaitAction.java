/*
 * Sends the empty command 71, then shows a please-wait dialog.
 */
package game;

final class ResetAndWaitAction implements Action {
    ResetAndWaitAction() {}

    @Override
    public final void execute() {
        MessageSender.getInstance().sendEmptyCmd71();
        GameCanvas.sendDialogWating(Strings.pleaseWait());
    }
}
