package game2;

import java.util.Vector;

/**
 * Shows a menu holding exactly the two given commands in order, passing 2 to menu.show where
 * similar menus pass 0.
 */
final class ShowTwoItemsAction implements Command {

	ShowTwoItemsAction(MenuCommand a, MenuCommand b) {
		this.first = a;
		this.second = b;
	}

	@Override
	public final void execute() {
		Vector m = new Vector();
		m.addElement(this.first);
		m.addElement(this.second);
		GameCanvas.menu.show(m, 2);
	}

	private final MenuCommand first;

	private final MenuCommand second;
}
