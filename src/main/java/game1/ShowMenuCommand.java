/*
 * Builds the login form's three-row menu and shows it in the scroll menu, with the first row
 * selected.
 */
package game1;

/**
 * The login form's menu: remember the login, settings, exit.
 */
final class ShowMenuCommand implements Action {
    final ServerSelectScreen owner;

    ShowMenuCommand(ServerSelectScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        java.util.Vector items = new java.util.Vector();
        // The first row's label depends on rememberLogin: the value 1 shows the forget label, and
        // any other value shows remember.
        items.addElement(new MenuCommand(ServerSelectScreen.rememberLogin == 1 ? Strings.textForget() : Strings.textRemember(), new RedrawCallback(this.owner)));
        items.addElement(new MenuCommand(Strings.textConfig(), new FlagSetAction(this.owner)));
        items.addElement(new MenuCommand(Strings.exitLabel(), new ExitToUrlAction("")));
        GameCanvas.scrollMenu.show(items, 0);
    }
}
