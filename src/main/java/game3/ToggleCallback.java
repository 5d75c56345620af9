package game3;

/**
 * Closes the quantity mode and clears the chosen amount if it is on; otherwise it closes the
 * screen, back to the one it was shown over.
 */
final class ToggleCallback implements CommandAction {
	private ItemScreen screen;

	ToggleCallback(ItemScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		ItemScreen screen = this.screen;
		if (!screen.quantityMode) {
			screen.closed = true;
		} else {
			screen.quantityMode = false;
			screen.getSelectedItem().durability = 0L;
			// Restores the select command as the active soft key once quantity mode ends.
			screen.centerCommand = screen.selectCommand;
		}
	}
}
