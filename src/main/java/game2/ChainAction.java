/*
 * Closes the active input, resets the main menu if asked, then runs the wrapped command, so an
 * input that command opens is not overwritten.
 */
package game2;

final class ChainAction implements Command {

	ChainAction(Command next) {
		this.next = next;
	}

	@Override
	public final void execute() {
		GameCanvas.inputSystem = null;
		if (GameCanvas.cScreen.returnsToMenu)
			MainMenuScreen.instance.resetMenu();
		this.next.execute();
	}

	private final Command next;
}
