/*
 * Reloads the game strings, then clears the pending-reload flag, in that order.
 */
package game3;

final class ResetFlagCommand implements Action {
    private GameStrings strings;

    ResetFlagCommand(GameStrings gameStrings) {
        this.strings = gameStrings;
    }

    @Override
    public final void run() {
        GameStrings.reload();
        GameStrings.reloadPending = false;
    }
}
