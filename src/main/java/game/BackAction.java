package game;

final class BackAction implements Action {

    private SlotGridPanel target;

    BackAction(SlotGridPanel panel) {
        target = panel;
    }

    @Override
    public final void execute() {
        // When locked the panel just navigates back; otherwise the server is told and nothing is
        // shown locally.
        if (target.locked) {
            if (target.previous != null) {
                target.previous.show();
            } else {
                // Falls back to the shared selection list screen when no back target was set.
                SelectionListScreen.instance.show();
            }
        } else {
            MessageSender.getInstance().sendByteCmdNeg17((byte) -2);
        }
    }
}
