package game4;

/** Asks the server about the chosen player. */
final class PlayerCommandAction implements Action {
    final PlayerInfo player;

    PlayerCommandAction(PlayerInfo player) {
        this.player = player;
    }

    @Override
    public final void run() {
        new CheckAndSendAction(this.player).run();
    }
}
