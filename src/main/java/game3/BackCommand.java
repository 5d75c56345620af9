package game3;

/**
 * Back from the map choice to the waiting room that opened it; from other screens to the main
 * menu.
 */
final class BackCommand implements CommandAction {
    BackCommand() {
    }

    @Override
    public final void run() {
        if (GameCanvas.cScreen == LevelSelectScreen.instance) {
            PlayerMapScreen.instance.onShow();
            return;
        }
        GameMenuScreen.instance.onShow();
    }
}
