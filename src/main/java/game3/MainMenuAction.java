/*
 * Opens the shared option list on its first entry with four commands: remove, list option, help
 * and confirm target. Three of them receive this action so they can reach the owning
 * ScrollListScreen.
 */
package game3;

import java.util.Vector;

final class MainMenuAction implements CommandAction {

    final ScrollListScreen owner;

    MainMenuAction(ScrollListScreen screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        Vector menuItems = new Vector();
        menuItems.addElement(new Command(Strings.removeLabel(), new RemoveItemCommand(this)));
        menuItems.addElement(new Command(Strings.listOptionLabel(), new ListOptionAction(this)));
        menuItems.addElement(new Command(Strings.helpLabel(), new ShowHelpCommand()));
        menuItems.addElement(new Command(Strings.confirmTargetLabel(), new ConfirmTargetAction(this)));
        GameCanvas.optionList.open(menuItems, 0);
    }
}
