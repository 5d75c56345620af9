/*
 * Builds and shows the equipment context menu for its EquipMenu. When items exist, it adds an
 * extend entry (only for an item whose permanent value is 0) and a description entry. The players
 * entry is always added last.
 */
package game2;

import java.util.Vector;

final class EquipMenuAction implements Command {

	EquipMenuAction(EquipMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		Vector m = new Vector();
		if (this.owner.items.size() != 0) {
			if (this.owner.currentItem().permanent == 0)
				m.addElement(new MenuCommand("Gia h\u1ea1n",
						new ExtendAction(this)));
			m.addElement(new MenuCommand(Strings.actionLabel(),
					new ShowDescriptionAction(this)));
		}
		m.addElement(new MenuCommand(Strings.playersLabel(),
				new CheckPlayersAction(this)));
		GameCanvas.menu.show(m, 0);
	}

	final EquipMenu owner;
}
