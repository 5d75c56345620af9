package game4;

/** Opens the options of the game. */
final class OptionsAction implements Action {

    OptionsAction() {
    }

    @Override
    public final void run() {
        Labels.instance = Labels.instance != null ? Labels.instance : new Labels();
        Labels.instance.show();
    }
}
