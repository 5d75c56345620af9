/*
 * Command that does nothing but clear the game canvas.
 */
package game2;

final class ClearScreenAction4 implements Command {
	@Override
	public final void execute() {
		GameCanvas.clean();
	}
}
