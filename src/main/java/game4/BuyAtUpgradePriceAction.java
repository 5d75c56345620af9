/*
 * Buys the selected carousel upgrade when the player's money reaches its listed price; otherwise
 * it shows a not-enough-money dialog.
 */
package game4;

final class BuyAtUpgradePriceAction implements Action {

    @Override
    public final void execute() {
        if(TerrainMidlet.myInfo.money >= CarouselScreen.upgrades[CarouselScreen.selectedIndex]) {
            // The index is sent relative to slotCount, so selecting 7 with 5 slots sends 2.
            MessageSender.getInstance().sendBytePair74((byte) (CarouselScreen.selectedIndex - CarouselScreen.slotCount), (byte) 1);
            GameCanvas.sendDialog(Strings.purchaseSuccessText());
            return;
        }
        GameCanvas.sendDialog(Strings.notEnoughMoneyText());
    }
}
