/*
 * Backs out of an inventory screen: when its owner is locked it reactivates the return screen or
 * closes the list menu, otherwise it sends byte -2.
 */
package game0;

final class BackAction implements Action {
	private InventoryScreen owner;

	BackAction(InventoryScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (this.owner.locked) {
			if (this.owner.returnScreen != null)
				this.owner.returnScreen.activate();
			else
				ListMenu.instance.close();
		} else {
			PacketSender.getInstance().sendByteUndo((byte) -2);
		}
	}
}
