/*
 * Enters the main menu's shared instance again, leaving cScreen unchanged, unlike the close
 * command.
 */
package game2;

final class ShutdownAction implements Command {

	@Override
	public final void execute() {
		MainMenuScreen.instance.onEnter();
	}
}
