/*
 * Sends the value of PlayerMapScreen.getSelectedId for the owning screen to the server as one int,
 * without a waiting dialog.
 */
package game3;

/**
 * Sends the chosen player slot.
 */
final class PlayerSelectAction implements CommandAction {
    final PlayerMapScreen owner;

    PlayerSelectAction(PlayerMapScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ServerMessages.getInstance().sendInt(PlayerMapScreen.getSelectedId(this.owner));
    }
}
