/*
 * Sends command 78 with true and -1, then shows the waiting dialog.
 */
package game;

final class ConfirmExitAction implements Action {
    @Override
    public final void execute() {
        MessageSender tx = MessageSender.getInstance();
        tx.sendBoolIntCmd78(true, -1);
        GameCanvas.sendDialog(Strings.waitText());
    }
}
