/*
 * Clears the current screen, then enters the main menu's shared instance again.
 */
package game2;

final class CloseToMainMenuAction implements Command {

	@Override
	public final void execute() {
		GameCanvas.cScreen = null;
		MainMenuScreen.instance.onEnter();
	}
}
