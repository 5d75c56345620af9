package game0;

/**
 * A player chosen from the room owner's kick list: asks the server to kick that player.
 */
final class SelectServerAction implements Action {
    private final PlayerInfo player;

    public SelectServerAction(PlayerInfo player) {
        this.player = player;
    }

    public void run() {
        GameCanvas.clean();
        PacketSender.getInstance().sendIntValue(this.player.id);
    }
}
