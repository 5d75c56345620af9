package game3;

/**
 * Asks the server for one player's details (34 [id], the profile), as the sisters' room player list does.
 */
final class PlayerInfoAction implements CommandAction {
    final PlayerInfo info;

    PlayerInfoAction(PlayerInfo info) {
        this.info = info;
    }

    @Override
    public final void run() {
        ServerMessages.getInstance().sendAchievementsRequest(this.info.id);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
