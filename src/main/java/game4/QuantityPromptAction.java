/*
 * Starts the quantity flow for one of LevelSelectScreen's two actions: it stores index 0 or 1 in
 * pendingIndex, resets quantity to 1, and opens the shared input prefilled with "1" as the active
 * input, with QuantityInputAction handling the entry.
 */
package game4;

class QuantityPromptAction implements Action {
	private LevelSelectScreen screen;
	private int index;
	final LevelSelectScreen outer;

	public QuantityPromptAction(LevelSelectScreen levelSelectScreen,
			LevelSelectScreen method, int n) {
		this.outer = levelSelectScreen;
		this.screen = method;
		this.index = n;
	}

	@Override
	public void run() {
		this.screen.pendingIndex = this.index;
		this.screen.quantity = 1;
		GameCanvas.fromInput.showInput("Nhập Số Lượng",
				new QuantityInputAction(outer, screen), new NullValidator(), 1);
		GameCanvas.fromInput.itemList.setText("1");
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
