package game4;

/** The room's right soft key while the item panel is open: closes the panel and its item list. */
final class GiveAction implements Action {
    final BattleMenu owner;

    GiveAction(BattleMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BattleMenu.setShopOpen(this.owner, false);
        BattleMenu.closeChat(this.owner);
    }
}
