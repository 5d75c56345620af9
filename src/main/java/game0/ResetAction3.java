package game0;

final class ResetAction3 implements Action {
	private EquipScreen owner;

	ResetAction3(EquipScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// The canvas is cleaned before the equip items are reset.
		GameCanvas.clean();
		this.owner.resetItems();
	}
}
