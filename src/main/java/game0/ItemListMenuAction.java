/*
 * Builds and opens an option menu for an item list screen, with two entries always present and two
 * more when the list's owner id equals the local player's id.
 */
package game0;

import java.util.Vector;

final class ItemListMenuAction implements Action {
	final ItemListScreen owner;

	ItemListMenuAction(ItemListScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Vector entries = new Vector();
		entries.addElement(new Command(Strings.listEntryLabel(),
				new ListEntryAction()));
		entries.addElement(new Command(Strings.nestedMenuLabel(),
				new NestedMenuAction(this)));
		// extra entries only for the owner of the list
		if (owner.data.ownerId == TerrainMidlet.myInfo.id) {
			entries.addElement(new Command(Strings.ownerOptionLabel(),
					new OwnerOptionAction()));
			entries.addElement(new Command(Strings.ownerExtraLabel(),
					new OwnerExtraAction()));
		}
		GameCanvas.optionMenu.showMenu(entries, 0);
	}
}
