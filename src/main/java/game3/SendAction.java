package game3;

/**
 * Sends the chat field's text to the room.
 */
final class SendAction implements Command2 {
    final PlayerMapScreen owner;

    SendAction(PlayerMapScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        new ProfileSaveAction(this.owner).run();
    }
}
