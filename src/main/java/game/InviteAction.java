/*
 * Refuses a self-invite with a dialog and otherwise sends the player's id through sendIntCmd11.
 */
package game;

final class InviteAction implements Action {
    private final PlayerInfo player;
    InviteAction(final PlayerInfo player) {
        this.player = player;
    }
    @Override
    public final void execute() {
        // Compares against the signed-in player's id, so a self-invite sends nothing to the
        // server.
        if (this.player.playerId == TerrainMidlet.myInfo.playerId) {
            GameCanvas.sendDialog(Strings.cannotInvite());
        }
        else {
            MessageSender.getInstance().sendIntCmd11(this.player.playerId);
        }
    }
}
