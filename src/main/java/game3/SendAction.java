package game3;

/**
 * Closes the waiting room's item grid without choosing.
 */
final class SendAction implements CommandAction {
    final PlayerMapScreen owner;

    SendAction(PlayerMapScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PlayerMapScreen.setGridActive(this.owner, false);
    }
}
