package game0;

/**
 * After the first setup, goes on to the login form.
 */
final class ConfigFinishAction implements Action {
    private final ConfigDoneAction owner;

    public void run() {
        LoginScreen screen = this.owner.setup.loginScreen;
        screen.screenState = 2;
        screen.centerCommand = null;
        BaseScreen3.clearKeys();
    }
    public ConfigFinishAction(ConfigDoneAction owner) {
        this.owner = owner;
    }
}
