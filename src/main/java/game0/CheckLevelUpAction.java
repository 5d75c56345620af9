/*
 * Compares the player's coins with the requirement of the selected upgrade tier. If they are
 * enough, it sends the level-up request and shows a notice; if not, it shows a not-enough-gold
 * dialog.
 */
package game0;

final class CheckLevelUpAction implements Action {
    @Override
    public final void run() {
        if (TerrainMidlet.myInfo.coins >= UpgradeScreen.requirements[UpgradeScreen.selected]) {
            // The first byte is the selected index minus tierCount, so selected 5 with tierCount 3
            // sends 2; a zero byte follows.
            PacketSender.getInstance().sendByteByteValue((byte)(UpgradeScreen.selected - UpgradeScreen.tierCount), (byte)0);
            GameCanvas.showNotice(Strings.levelUpMessage());
        }
        else {
            GameCanvas.sendDialog(Strings.notEnoughGoldMessage());
        }
    }
}
