/*
 * Builds a popup menu for the item shop's selected item. If the item's name starts with the
 * Strings prefix, the first entry runs SendPlayerInfoJob with this action. The two commands given
 * at construction follow, and the list opens at index 0.
 */
package game4;

import java.util.Vector;

final class MenuAction implements Action
{

    MenuAction(ItemShopScreen _screen, Command _firstCommand, Command _secondCommand)
    {
        screen = _screen;
        firstCommand = _firstCommand;
        secondCommand = _secondCommand;
    }

    @Override
	public final void run()
    {
        Vector tempCmd = new Vector();
        if(screen.getSelectedItem().itemName.startsWith(Strings.getPrefix()))
            tempCmd.addElement(new Command(Strings.getTitleA(), new SendPlayerInfoJob(this)));
        tempCmd.addElement(firstCommand);
        tempCmd.addElement(secondCommand);
        GameCanvas.listMenu.show(tempCmd, 0);
    }

    final ItemShopScreen screen;
    private final Command firstCommand;
    private final Command secondCommand;
}
