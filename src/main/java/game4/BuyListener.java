package game4;

/** Buys the character shown in the carousel. */
final class BuyListener implements Action {

    BuyListener() {
    }

    @Override
    public final void run() {
        TerrainMidlet.myInfo.displayName = BattleMenu.characterNames[CarouselScreen.selectedIndex];
        new ConfirmYesNoAction().run(); // asks first; yes buys with xu (74 [slot, 0])
    }
}
