package game;

final class ForwardToActiveMenuAction implements Action {
    @Override
    public final void execute() {
        if (!ItemListScreen.flagZ) {
            MainMenuScreen.instance.onShow();
        } else {
            ItemListScreen.current.onShow();
        }
    }
}
