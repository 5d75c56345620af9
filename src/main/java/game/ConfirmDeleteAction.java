/*
 * Sends command 23 with flag 1 and the selected quest item's id narrowed to a byte, then shows the
 * waiting dialog.
 */
package game;

final class ConfirmDeleteAction implements Action {
    private QuestListScreen screen;

    ConfirmDeleteAction(QuestListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        MessageSender.getInstance().sendOptionalByteCmd23((byte) 1, (byte) screen.getSelectedItem().id);
        GameCanvas.sendDialog(Strings.waitText());
    }
}
