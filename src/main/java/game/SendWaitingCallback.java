/*
 * Action that sends an empty command 29, then shows the waiting dialog.
 */
package game;

final class SendWaitingCallback implements Action {

    @Override
    public final void execute() {
        MessageSender.getInstance().sendEmptyCmd29();
        GameCanvas.sendDialogWating(Strings.getWaitingText());
    }
}
