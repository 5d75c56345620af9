package game4;

/** Closes the room's open panel, or the gift grid, back to the main menu. */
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
        GameCanvas.clean();
        if (this.screen instanceof ItemGridScreen) {
            EventMenuScreen.instance.show();
        }
    }
}
