package game1;

/**
 * Asks to kick a player from the room.
 */
final class KickAction implements Action {
    final MenuListener owner;

    KickAction(MenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServerMessenger.getInstance().sendStatus((byte) 1);
    }
}
