package game;

final class ForwardToActiveMenuAction implements Action {
    @Override
    public final void execute() {
        if (!ClanScreen.flagZ) {
            MainMenuScreen.instance.onShow();
        } else {
            ClanScreen.current.onShow();
        }
    }
}
