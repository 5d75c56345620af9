package game4;

/** Opens the options of the game over the screen shown, which their OK returns to. */
final class OptionsAction implements Action {

    OptionsAction() {
    }

    @Override
    public final void run() {
        Labels.instance = Labels.instance != null ? Labels.instance : new Labels();
        Labels.instance.onShow(GameCanvas.cScreen);
    }
}
