/*
 * Clears the main menu's busy flag, then calls its requestSelect(false).
 */
package game2;

final class ResetMenuAction implements Command {

	ResetMenuAction(MainMenuScreen mainMenuScreen) {
		this.owner = mainMenuScreen;
	}

	@Override
	public final void execute() {
		this.owner.isBusy = false;
		this.owner.requestSelect(false);
	}

	private MainMenuScreen owner;

}
