/*
 * Sends the upgrade only if money covers the selected price. The byte sent is selection minus
 * selectionLimit, so selection 5 with limit 3 sends 2.
 */
package game3;

final class UpgradeCommand implements CommandAction {
    @Override
    public final void run() {
        if (TerrainMidlet.myInfo.money >= UpgradeScreen.upgrades[UpgradeScreen.selection]) {
            ServerMessages.getInstance().sendBytePair((byte)(UpgradeScreen.selection - UpgradeScreen.selectionLimit), (byte)0);
            GameCanvas.sendDialog(Strings.upgradeSentText());
        } else {
            GameCanvas.sendDialog(Strings.notEnoughMoneyText());
        }
    }
}
