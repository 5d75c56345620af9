package game4;

/**
 * The room's centre command: opens the item list for the item bar's cell under the cursor, or, with
 * the list open, puts the item chosen there into that cell and closes the list. The gift grid's
 * "Xong" goes back to the main menu.
 */
final class CloseAction implements Action {
    private final BaseScreen2 screen;

    CloseAction(BattleMenu menu) {
        this.screen = menu;
    }

    CloseAction(ItemGridScreen grid) {
        this.screen = grid;
    }

    @Override
    public final void run() {
        if (this.screen instanceof BattleMenu) {
            BattleMenu menu = (BattleMenu) this.screen;
            if (BattleMenu.isShopOpen(menu)) {
                menu.slotStates[BattleMenu.getCursorIndex(menu)] = BattleMenu.itemMenuState.selected;
                // The cells keep the room's rule: an item not owned shows as empty (-2), and the
                // last four cells stay items 12 to 15.
                menu.slotStates = RollScreen.markWinners(menu.slotStates);
            }
            BattleMenu.setShopOpen(menu, !BattleMenu.isShopOpen(menu));
            return;
        }
        GameCanvas.clean();
        if (this.screen instanceof ItemGridScreen) {
            EventMenuScreen.instance.show();
        }
    }
}
