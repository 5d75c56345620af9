package game3;

/**
 * Leaves the room and returns to the main menu.
 */
final class ContinueAction implements CommandAction {
    final PlayerMapScreen owner;

    ContinueAction(PlayerMapScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ServerMessages.getInstance().sendLeaveRoom();
        GameMenuScreen.instance.onShow();
    }
}
