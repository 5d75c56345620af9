package game3;

/**
 * The room owner's right key: starts the battle (20, no payload, as the sister packages' owner
 * start) and waits for the server.
 */
final class ChatAction implements CommandAction {
    final PlayerMapScreen owner;

    ChatAction(PlayerMapScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.sendDialogWating(Strings.waitText());
        ServerMessages.getInstance().sendNoArgs20();
    }
}
