package game3;

import java.util.Vector;

/**
 * The equipment screen's menu: the equipment list or the selected part's details.
 */
final class MenuListener implements CommandAction {
    final EquipPanel menu;

    MenuListener(EquipPanel menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        Vector items = new Vector();
        items.addElement(new Command(Strings.equipmentLabel(), new CheckPlayersCommand(this)));
        items.addElement(new Command(Strings.detailLabel(), new ShowDetailResultAction(this)));
        GameCanvas.optionList.show(items, 0);
    }
}
