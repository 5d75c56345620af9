package game4;

/** Closes the options (Labels.update has applied them), back to the screen they were opened over. */
final class SettingsOkAction implements Action {

    SettingsOkAction() {
    }

    @Override
    public final void run() {
        BaseScreen2 previous = Labels.instance.parent;
        Labels.instance.parent = null;
        (previous != null ? previous : EventMenuScreen.instance).show();
    }
}
