/*
 * A command that calls GameCanvas.clean when it is run.
 */
package game2;

final class CleanScreenAction implements Command {

	@Override
	public final void execute() {
		GameCanvas.clean();
	}
}
