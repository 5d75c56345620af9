package game1;

/**
 * The OK of a message dialog: the dialog closes, then the given step runs.
 */
final class ChainedAction implements Action {
    private final Action next;

    ChainedAction(Action next) {
        this.next = next;
    }

    @Override
    public void run() {
        GameCanvas.clean();
        if (this.next != null) {
            this.next.run();
        }
    }
}
