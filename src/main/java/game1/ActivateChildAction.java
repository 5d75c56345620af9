package game1;

/**
 * Leaves the history list for the screen it was opened over.
 */
final class ActivateChildAction implements Action {
    final HistoryScreen owner;

    ActivateChildAction(HistoryScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameCanvas.clean();
        new ConnectCallback(this.owner).run();
    }
}
