package game4;

/** The menu of a shop entry: ask for it again, or for the next level of it. */
final class GameHolder implements Action {
    final MenuScreen screen;
    final LevelData game;

    GameHolder(MenuScreen screen) {
        this.screen = screen;
        this.game = screen.level;
    }

    @Override
    public final void run() {
        java.util.Vector options = new java.util.Vector();
        options.addElement(new Command(Strings.sendRequestLabel(), new RetryAction(this)));
        options.addElement(new Command(Strings.upgradeLabel(), new UpgradeAction(this)));
        GameCanvas.listMenu.show(options, 0);
    }
}
