package game4;

/** Opens the login form after the first setup. */
final class UserItemAction implements Action {
    final ConfigDoneAction owner;

    UserItemAction(ConfigDoneAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LoginMenuScreen.instance.show();
    }
}
