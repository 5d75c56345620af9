package game1;

/**
 * Leaves the room.
 */
final class CloseAction implements Action {
    final GameScreen2 owner;

    CloseAction(GameScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new LeaveGameAction().run();
    }
}
