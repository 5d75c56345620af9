/*
 * Sends an optional-byte message with flag 1 and the selected task's id, then shows the
 * request-sent dialog.
 */
package game4;

final class LeaveAction implements Action {
    private TaskListScreen owner;

    LeaveAction(final TaskListScreen taskListScreen) {
        super();
        this.owner = taskListScreen;
    }

    @Override
    public final void run() {
        // The id is cast to byte, so ids above 127 wrap to negative values.
        MessageSender.getInstance().sendOptionalByte(((byte)1), ((byte)owner.getSelectedItem().id));
        GameCanvas.sendDialog(Strings.requestSentText());
    }
}
