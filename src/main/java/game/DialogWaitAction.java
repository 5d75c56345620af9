/*
 * Sends empty command 29, then shows the waiting dialog with its text.
 */
package game;

final class DialogWaitAction implements Action {

    @Override
    public final void execute() {
        MessageSender.getInstance().sendEmptyCmd29();
        GameCanvas.sendDialogWating(Strings.waitingText());
    }
}
