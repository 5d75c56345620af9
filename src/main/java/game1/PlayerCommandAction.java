package game1;

/**
 * Asks the server for the chosen player's details.
 */
final class PlayerCommandAction implements Action {
    final PlayerInfo owner;

    PlayerCommandAction(PlayerInfo owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServerMessenger.getInstance().sendRequestId(this.owner.id);
    }
}
