package game0;

/**
 * A player chosen from the room menu's player list: asks the server for that player's profile
 * (34 [id]), as the sisters' player list does.
 */
final class SelectPlayerAction implements Action {
    private final PlayerInfo player;

    SelectPlayerAction(PlayerInfo player) {
        this.player = player;
    }

    @Override
    public void run() {
        GameCanvas.clean();
        PacketSender.getInstance().sendIntCode(this.player.id);
        GameCanvas.sendDialog(Strings.pleaseWaitText());
    }
}
