package game0;

/**
 * The login menu's first entry: opens the settings (sound, vibrate, speeds, graphics), which
 * keep each change in the record store, over the login screen.
 */
final class ActionStub implements Action {
    private final LoginMenuAction owner;

    public ActionStub(LoginMenuAction owner) {
        this.owner = owner;
    }

    public void run() {
        GameCanvas.clean();
        SettingsScreen.instance = new SettingsScreen();
        SettingsScreen.instance.previous = this.owner.owner;
        SettingsScreen.instance.activate();
    }
}
