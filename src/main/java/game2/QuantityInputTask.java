/*
 * Command that sets the owner's shop quantity range to 1 through the given quantity, then opens
 * the quantity prompt prefilled with 1.
 */
package game2;

class QuantityInputTask implements Command {
	private EquipShopScreen owner;
	private int quantity;

	public QuantityInputTask(EquipShopScreen owner, int quantity) {
		this.owner = owner;
		this.quantity = quantity;
	}

	@Override
	public void execute() {
		owner.lastIndex = quantity;
		owner.firstIndex = 1;
		GameCanvas.fromInput.open("Nhập Số Lượng", new ConfirmAmountAction(owner), new ClearOnlyCommand(), 1);
		GameCanvas.fromInput.textField.setText("1");
		// The prompt becomes GameCanvas.inputSystem only after its text is set.
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
