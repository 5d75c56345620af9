/*
 * Parses the typed quantity into screen.quantity, clears the input, and asks a yes/no question
 * naming the quantity and the selected entry, where yes runs RepeatBatchAction.
 */
package game4;

class QuantityInputAction implements Action {
	private LevelSelectScreen screen;
	final LevelSelectScreen outer;

	public QuantityInputAction(LevelSelectScreen levelSelectScreen,
			LevelSelectScreen method) {
		this.outer = levelSelectScreen;
		this.screen = method;
	}

	@Override
	public void run() {
		int n = 1;
		try {
			// "5" stays 5, while "0" becomes 1 and unparsable text such as "abc" also becomes 1.
			n = Integer
					.parseInt(GameCanvas.fromInput.itemList.getText());
			if (n < 1) {
				n = 1;
			}
			this.screen.quantity = n;
		} catch (Exception exception) {
			this.screen.quantity = 1;

		}

		GameCanvas.clean();
		GameCanvas.sendYesNo(
				Strings.getConfirmPrefix()
						+ " "
						+ this.screen.quantity
						+ " "
						+ this.screen.selectedEntry().name
						+ "?",
				new RepeatBatchAction(outer, screen));
	}
}
