/*
 * Switches the item shop into quantity mode with a count of 1 and clears every item's accumulated
 * total and mark. It then sets the centre command from the selected item's ids.
 */
package game2;

final class SwitchAction implements Command {

	private ItemShopScreen screen;
	private final MenuCommand bothCommand;
	private final MenuCommand leftOnlyCommand;
	private final MenuCommand defaultCommand;
	
	SwitchAction(ItemShopScreen screen, MenuCommand bothCommand, MenuCommand leftOnlyCommand, MenuCommand defaultCommand) {
		this.screen = screen;
		this.bothCommand = bothCommand;
		this.leftOnlyCommand = leftOnlyCommand;
		this.defaultCommand = defaultCommand;
	}

	@Override
	public final void run() {
		screen.quantityMode = true;
		screen.holdCount = 1;

		for (int i = 0; i < screen.items.size(); i++) {
			((Item) screen.items.elementAt(i)).accumulated = 0L;
			((Item) screen.items.elementAt(i)).marked = false;
		}

		// Both ids set uses bothCommand. Only primaryId set uses leftOnlyCommand. Anything else,
		// including primaryId of -1, uses defaultCommand.
		if (screen.selectedItem.primaryId != -1 && screen.selectedItem.secondaryId != -1) {
			screen.current = bothCommand;
		} else if (screen.selectedItem.secondaryId == -1 && screen.selectedItem.primaryId != -1) {
			screen.current = leftOnlyCommand;
		} else {
			screen.current = defaultCommand;
		}
		// The left command is removed for as long as quantity mode lasts.
		screen.leftCommand = null;
	}
}
