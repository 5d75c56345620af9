package game0;

/**
 * The room's trade command: closes what is open over the room.
 */
final class VoteAction implements Action {
    private final RoomScreen owner;

    public VoteAction(RoomScreen a0) {
        this.owner = a0;
    }
    public void run() {
        GameCanvas.clean();
    }
}
