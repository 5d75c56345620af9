/*
 * Same steps as cancelling a wait: an optional main-menu reset, then the active input is cleared.
 */
package game2;

final class ClearInputAction implements Command {

	@Override
	public final void execute() {
		if (GameCanvas.cScreen.returnsToMenu)
			MainMenuScreen.instance.resetMenu();
		GameCanvas.inputSystem = null;
	}
}
