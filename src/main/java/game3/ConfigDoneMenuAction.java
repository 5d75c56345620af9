package game3;

/**
 * After the sound setup, goes on to the login form.
 */
final class ConfigDoneMenuAction implements CommandAction {
    final SoundSetupDoneAction owner;

    ConfigDoneMenuAction(SoundSetupDoneAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.modeSelect.menu.start();
    }
}
