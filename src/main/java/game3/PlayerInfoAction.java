package game3;

/**
 * Asks the server for one player's details.
 */
final class PlayerInfoAction implements Command2 {
    final PlayerInfo info;

    PlayerInfoAction(PlayerInfo info) {
        this.info = info;
    }

    @Override
    public final void run() {
        ServerMessages.getInstance().sendInt(this.info.id);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
