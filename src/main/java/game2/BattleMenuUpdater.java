package game2;

import java.util.Vector;

final class BattleMenuUpdater
implements Command {
    private PlayerListScreen owner;

    BattleMenuUpdater(PlayerListScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        Vector<MenuCommand> menuItems = new Vector<MenuCommand>();
        // Mode 2 always offers take, adds view when a valid item is selected, and adds close only
        // for that selection on MapScreen.instance. Other modes offer back and use.
        if (this.owner.mode == 2) {
            if (this.owner.selectedIndex >= 0 && this.owner.selectedIndex < this.owner.items.size()) {
                if (this.owner.previousScreen == MapScreen.instance) {
                    menuItems.addElement(this.owner.messageCommand);
                }
                menuItems.addElement(this.owner.viewCommand);
            }
            menuItems.addElement(this.owner.takeCommand);
        } else {
            menuItems.addElement(this.owner.backCommand);
            menuItems.addElement(this.owner.useCommand);
        }
        GameCanvas.listMenu.showItems(menuItems, 0);
    }
}
