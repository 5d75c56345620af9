/*
 * Buys the selected slot on the slot selection screen when the player's money covers its price,
 * otherwise shows a shortage dialog.
 */
package game2;

final class BuyItemAction
implements Command {
    BuyItemAction() {
    }

    @Override
    public final void run() {
        if (TerrainMidlet.myInfo.money >= SlotSelectScreen.prices[SlotSelectScreen.selectedIndex]) {
            // The first statCount entries are skipped, so the slot number sent counts from zero at
            // the first entry after them.
            PacketSender.getInstance().sendBuySlotRequest((byte)(SlotSelectScreen.selectedIndex - SlotSelectScreen.statCount), (byte)0);
            GameCanvas.showMessage(Strings.purchaseSentMessage());
        } else {
            GameCanvas.sendDialog(Strings.notEnoughMoneyMessage());
        }
    }
}
