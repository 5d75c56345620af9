package game;

final class ApplyPendingAction implements Action {
    private MenuScreen2 screen;
    ApplyPendingAction(final MenuScreen2 screen) {
        super();
        this.screen = screen;
    }
    @Override
    public final void execute() {
        MenuScreen2.openUrl(MenuScreen2.playerName);
    }
}
