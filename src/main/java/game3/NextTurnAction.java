/*
 * Closes one turn step: stores the local player's current position as the last synced one, resets
 * the radar, then lowers the game's turns-left count by one.
 */
package game3;

final class NextTurnAction implements CommandAction {
    private GameState gameState;

    NextTurnAction(GameState gameState) {
        this.gameState = gameState;
    }

    @Override
    public final void run() {
        PlayerSlots.slots[GameState.myIndex].lastSyncX = PlayerSlots.slots[GameState.myIndex].x;
        PlayerSlots.slots[GameState.myIndex].lastSyncY = PlayerSlots.slots[GameState.myIndex].y;
        GameState.radar.reset();
        GameState.setTurnsLeft(this.gameState, GameState.getTurnsLeft(this.gameState) - 1);
    }
}
