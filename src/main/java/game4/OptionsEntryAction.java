package game4;

/** Opens the options of the game. */
final class OptionsEntryAction implements Action {

    OptionsEntryAction() {
    }

    @Override
    public final void run() {
        new OptionsAction().run();
    }
}
