/*
 * Sends the chosen player's id to the server as one int, then calls GameCanvas.clean to finish.
 */
package game3;

/**
 * Chooses the player to send to.
 */
final class SelectPlayerCommand implements CommandAction {
    final PlayerInfo info;

    SelectPlayerCommand(PlayerInfo info) {
        this.info = info;
    }

    @Override
    public final void run() {
        ServerMessages.getInstance().sendInt(this.info.id);
        GameCanvas.clean();
    }
}
