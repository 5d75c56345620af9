/*
 * Command that resets the main menu screen and then clears the game canvas.
 */
package game2;

final class CleanupAction2 implements Command {
	private MainMenuScreen screen;

	CleanupAction2(MainMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		this.screen.resetMenu();
		GameCanvas.clean();
	}
}
