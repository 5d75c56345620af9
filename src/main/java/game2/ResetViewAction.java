/*
 * Switches the login screen to mode 2 and stores the typed user name and the current main and
 * options menus in their backup fields.
 */
package game2;

final class ResetViewAction implements Command {
    private NameCheckAction view;

    ResetViewAction(NameCheckAction view) {
        this.view = view;
    }

    @Override
    public final void run() {
        LoginScreen loginScreen = view.owner;
        loginScreen.screenMode = 2;
        loginScreen.savedUser = loginScreen.userField.value;
        loginScreen.mainMenuBackup = loginScreen.mainMenu;
        loginScreen.optionsMenuBackup = loginScreen.optionsMenu;
    }
}
