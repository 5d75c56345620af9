package game3;

/**
 * Opens the sub screen chosen in the history list.
 */
final class HistoryOpenAction implements CommandAction {
    final HistoryScreen owner;

    HistoryOpenAction(HistoryScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.subScreen != null) {
            this.owner.subScreen.onShow();
        }
    }
}
