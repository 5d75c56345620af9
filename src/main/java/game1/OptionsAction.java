package game1;

/**
 * Opens the options list.
 */
final class OptionsAction implements Action {
    OptionsAction() {
    }

    @Override
    public void run() {
        new OptionsMenuTask().run();
    }
}
