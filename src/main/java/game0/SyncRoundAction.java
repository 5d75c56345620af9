/*
 * Sets the outer object's selectedBet to its smallBet through the stored SpinMenuAction.
 */
package game0;

final class SyncRoundAction implements Action {
    private SpinMenuAction session;

    SyncRoundAction(SpinMenuAction session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.outer.selectedBet = session.outer.smallBet;
    }
}
