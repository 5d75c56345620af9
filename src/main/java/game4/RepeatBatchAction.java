/*
 * Sends quantity separate requests, each carrying 1, the pending action index as a byte and the
 * selected entry's id; quantity 3 sends three identical messages.
 */
package game4;

class RepeatBatchAction implements Action {
	private LevelSelectScreen screen;
	final LevelSelectScreen outer;

	public RepeatBatchAction(LevelSelectScreen levelSelectScreen,
			LevelSelectScreen method) {
		this.outer = levelSelectScreen;
		this.screen = method;
	}

	@Override
	public void run() {
		int i = 0;
		while (i < this.screen.quantity) {
			MessageSender.getInstance().sendOptionalBytes12((byte) 1,
					(byte) this.screen.pendingIndex, this.screen.selectedEntry().id);
			++i;
		}
	}
}
