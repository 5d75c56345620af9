/*
 * Buys the upgrade selected in the carousel if the player has enough money, sending its slot to
 * the server.
 */
package game4;

final class BuyUpgradeAction implements Action {

    @Override
    public final void run() {
        if (TerrainMidlet.myInfo.money >= CarouselScreen.prices[CarouselScreen.selectedIndex]) {
            MessageSender sender = MessageSender.getInstance();
            // The slot is the selection minus slotCount: selection 7 with 5 slots sends 2.
            byte slot = (byte) (CarouselScreen.selectedIndex - CarouselScreen.slotCount);
            sender.sendBytePair74(slot, (byte)0);
            GameCanvas.sendDialog(Strings.purchaseSentMessage());
        } else {
            GameCanvas.sendDialog(Strings.notEnoughMoneyMessage());
        }
    }
}
