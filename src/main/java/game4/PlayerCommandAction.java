package game4;

/**
 * Asks the server for the chosen player's profile (34 [id]); 34's answer shows it on the
 * achievements screen.
 */
final class PlayerCommandAction implements Action {
    final PlayerInfo player;

    PlayerCommandAction(PlayerInfo player) {
        this.player = player;
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendInt34(this.player.id);
    }
}
