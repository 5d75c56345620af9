/*
 * Resets the menu screen's scroll and then calls GameCanvas.clean.
 */
package game3;

final class ResetCallback implements CommandAction {
	private GameMenuScreen screen;

	ResetCallback(GameMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		this.screen.resetScroll();
		GameCanvas.clean();
	}
}
