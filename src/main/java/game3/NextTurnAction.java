package game3;

final class NextTurnAction implements Command2 {
    private GameState gameState;

    NextTurnAction(GameState gameState) {
        this.gameState = gameState;
    }

    @Override
    public final void run() {
        // The active slot's position is saved as the last synced one before the turn timer
        // restarts.
        PlayerSlots.slots[GameState.activeSlot].lastSyncX = PlayerSlots.slots[GameState.activeSlot].x;
        PlayerSlots.slots[GameState.activeSlot].lastSyncY = PlayerSlots.slots[GameState.activeSlot].y;
        GameState.turnTimer.reset();
        // Each run takes one step off the remaining count.
        GameState.setStepCount(this.gameState, GameState.getStepCount(this.gameState) - 1);
    }
}
