/*
 * Opens a rename prompt for the item selected in the owner's screen, or shows a blocked dialog
 * while GameCanvas has pending requests.
 */
package game1;

final class OpenInputAction implements Action {
	final OpenItemAction owner;

	OpenInputAction(OpenItemAction openitemaction) {
		this.owner = openitemaction;
	}

	@Override
	public final void run() {
		ItemListScreen3 owner = this.owner.screen;
		// An out-of-range selection, including -1, does nothing.
		if (owner.selectedIndex >= 0
				&& owner.selectedIndex < owner.items.size()) {
			if (GameCanvas.pendingCount > 0) {
				GameCanvas.sendDialog(Strings.renameBlockedText());
			} else {
				owner = this.owner.screen;
				ItemData itemdata = (ItemData) owner.items
						.elementAt(owner.selectedIndex);
				GameCanvas.fromInput.showInput(new StringBuilder().append(
						Strings.renamePrompt()).append(itemdata.name).append(
						":").toString(),
						new RenameItemAction(this),
						new ClearDialogAction(), 0);
				// Makes the rename prompt the active input system after it is shown.
				GameCanvas.inputSystem = GameCanvas.fromInput;
			}
		}
	}
}
