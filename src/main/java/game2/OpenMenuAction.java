package game2;

import java.util.Vector;

final class OpenMenuAction implements Command {
    final LoginScreen screen;

    OpenMenuAction(LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        Vector menu = new Vector();
        // Builds a three-entry options menu: settings, login options and exit to title. It opens with
        // entry 0 selected.
        menu.addElement(new MenuCommand(Strings.settingsLabel(), new OpenItemsAction(this)));
        menu.addElement(new MenuCommand(Strings.accountLabel(), new LoginOptionCommand()));
        menu.addElement(new MenuCommand(Strings.backToMainLabel(), new ExitToTitleAction()));
        GameCanvas.optionsPanel.show(menu, 0);
    }
}
