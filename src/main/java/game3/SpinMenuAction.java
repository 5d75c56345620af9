/*
 * Opens the shared option list on its first entry with four choices: a 1000-xu action, a 1-luong
 * action, and two SpinPanel actions, mode 0 for xu and mode 1 for luong. Each receives this action
 * so it can reach the SpinWheelScreen.
 */
package game3;

import java.util.Vector;

final class SpinMenuAction implements CommandAction {

    final SpinWheelScreen owner;

    SpinMenuAction(SpinWheelScreen screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        Vector menuItems = new Vector();
        menuItems.addElement(new Command("1000 " + Strings.xuUnit(), new RestoreStateAction(this)));
        menuItems.addElement(new Command("1 " + Strings.luongUnit(), new SaveIndexAction(this)));
        menuItems.addElement(new Command("Quay nhiều bằng xu", new SpinPanel(this, (byte) 0)));
        menuItems.addElement(new Command("Quay nhiều bằng lượng", new SpinPanel(this, (byte) 1)));
        GameCanvas.optionList.open(menuItems, 0);
    }
}
