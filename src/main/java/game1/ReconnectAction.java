package game1;

/**
 * Kicks the selected player from the room.
 */
final class ReconnectAction implements Action {
    ReconnectAction() {
    }

    @Override
    public void run() {
        ServerMessenger.getInstance().sendStatus((byte) 1);
    }
}
