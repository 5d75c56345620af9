/*
 * Shows a menu for its EquipScreen: the screen's help command, then an action entry handled by
 * ShowListItemAction.
 */
package game2;

import java.util.Vector;

final class ShowListAction implements Command {

	ShowListAction(EquipScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		Vector m = new Vector();
		m.addElement(this.owner.helpCommand);
		m.addElement(new MenuCommand(Strings.actionLabel(),
				new ShowListItemAction(this)));
		GameCanvas.menu.show(m, 0);
	}

	final EquipScreen owner;
}
