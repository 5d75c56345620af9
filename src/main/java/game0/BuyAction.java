/*
 * Buys the selected upgrade: if gold covers its cost, sends message 74 and shows success;
 * otherwise shows a not-enough-gold dialog.
 */
package game0;

final class BuyAction implements Action {

    @Override
    public final void run() {
        if (TerrainMidlet.myInfo.gold >= UpgradeScreen.costs[UpgradeScreen.selected]) {
            // Selected index minus tierCount goes first, then 1; selected 5 with tierCount 3 sends
            // 2.
            PacketSender.getInstance().sendByteByteValue((byte) (UpgradeScreen.selected - UpgradeScreen.tierCount), (byte) 1);
            GameCanvas.showInfoDialog(Strings.getPurchaseSuccess());
        } else {
            GameCanvas.sendDialog(Strings.getNotEnoughGold());
        }
    }
}
