package game0;

import java.util.Vector;

/**
 * The equip screen's menu: its send command and a refresh entry that closes the menu.
 */
final class MenuButtonAction implements Action {
    private final EquipScreen owner;

    public MenuButtonAction(EquipScreen owner) {
        this.owner = owner;
    }
    public void run() {
        Vector options = new Vector();
        options.addElement(this.owner.menuCommand);
        options.addElement(new MenuCommand(Strings.refreshLabel(), new MessageYesAction(this.owner)));
        GameCanvas.optionMenu.show(options, 0);
    }
}
