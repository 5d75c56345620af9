package game1;

/**
 * Opens the entry selected in the history list.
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
