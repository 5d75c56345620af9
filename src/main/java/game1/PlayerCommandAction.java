package game1;

/**
 * Asks the server for the chosen player's profile (34 [id]); 34's answer shows it as a dialog over
 * the waiting room.
 */
final class PlayerCommandAction implements Action {
    final PlayerInfo owner;

    PlayerCommandAction(PlayerInfo owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServerMessenger.getInstance().sendId(this.owner.id);
    }
}
