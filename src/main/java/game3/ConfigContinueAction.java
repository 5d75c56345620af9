package game3;

/**
 * After the first setup, goes on to the login form.
 */
final class ConfigContinueAction implements CommandAction {
    final ConfigDoneAction owner;

    ConfigContinueAction(ConfigDoneAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.menu.start();
    }
}
