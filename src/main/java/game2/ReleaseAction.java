/*
 * Command for the item shop screen that either leaves quantity mode, clearing the current item's
 * quantity, or marks the screen as closing.
 */
package game2;

final class ReleaseAction implements Command {
	private ItemShopScreen screen;

	ReleaseAction(ItemShopScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		if (!this.screen.quantityMode) {
			this.screen.closing = true;
		} else {
			this.screen.quantityMode = false;
			this.screen.currentItem().quantity = 0;
			// Leaving quantity mode puts the shop's action command back as the current command.
			this.screen.Current = this.screen.actionCommand;
		}
	}
}
