package game4;

/** Closes the options; Labels.update has applied them. */
final class SettingsOkAction implements Action {

    SettingsOkAction() {
    }

    @Override
    public final void run() {
        EventMenuScreen.instance.show();
    }
}
