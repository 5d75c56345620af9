package game3;

/**
 * Opens the room's chat field for a message.
 */
final class ChatAction implements Command2 {
    final PlayerMapScreen owner;

    ChatAction(PlayerMapScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PlayerMapScreen.viewConfig.activate();
    }
}
