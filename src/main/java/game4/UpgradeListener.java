package game4;

/** Upgrades the character shown in the carousel. */
final class UpgradeListener implements Action {

    UpgradeListener() {
    }

    @Override
    public final void run() {
        TerrainMidlet.myInfo.coin = CarouselScreen.upgrades[CarouselScreen.selectedIndex];
        new ShowAmountConfirmAction().run(); // asks first; yes buys with the second price (74 [slot, 1])
    }
}
