/*
 * Shows the item menu for the held GameState, but only when PlayerRoster reports the local
 * player's turn.
 */
package game;

final class ConditionalNotifyAction implements Action {
    private GameState state;
    ConditionalNotifyAction(final GameState state) {
        this.state = state;
    }
    @Override
    public final void execute() {
        if (PlayerRoster.isLocalTurn()) {
            GameState.showItemMenu(this.state);
        }
    }
}
