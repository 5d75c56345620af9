package game0;

/**
 * The room's centre command: closes the item panel.
 */
final class CloseAction implements Action {
    private final RoomScreen owner;

    public CloseAction(RoomScreen owner) {
        this.owner = owner;
    }

    public void run() {
        RoomScreen.hidePanel(this.owner);
    }
}
