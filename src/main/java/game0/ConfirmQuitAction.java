/*
 * Builds a confirmation prompt around the local player's nickname and shows it as a yes/no
 * question, with a CheckLevelUpAction as its follow-up.
 */
package game0;

final class ConfirmQuitAction implements Action {
    @Override
    public final void run() {
        StringBuilder sb = new StringBuilder();
        sb.append(Strings.confirmPrefix());
        sb.append(TerrainMidlet.myInfo.nickname);
        sb.append(Strings.confirmSuffix());
        GameCanvas.sendYesNo(sb.toString(), new CheckLevelUpAction());
    }
}
