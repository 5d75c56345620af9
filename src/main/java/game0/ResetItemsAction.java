/*
 * Clears the game canvas, then resets the owning equip screen's items.
 */
package game0;

final class ResetItemsAction implements Action {
	private EquipScreen owner;

	ResetItemsAction(EquipScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		GameCanvas.clean();
		this.owner.resetItems();
	}
}
