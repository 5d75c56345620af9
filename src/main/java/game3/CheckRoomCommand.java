/*
 * Opens the menu for the stored game state, but only when PlayerSlots.isLocal() is true.
 */
package game3;

final class CheckRoomCommand implements Action {
    private GameState room;

    CheckRoomCommand(GameState gameState) {
        this.room = gameState;
    }

    @Override
    public final void run() {
        if (PlayerSlots.isLocal()) {
            GameState.openMenu(this.room);
        }
    }
}
