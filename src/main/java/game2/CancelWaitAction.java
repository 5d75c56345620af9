/*
 * Clears the active input, first resetting the main menu when the current screen returnsToMenu.
 */
package game2;

final class CancelWaitAction implements Command {

	@Override
	public final void execute() {
		if (GameCanvas.cScreen.returnsToMenu)
			MainMenuScreen.instance.resetMenu();
		GameCanvas.inputSystem = null;
	}
}
