/*
 * Command whose execute call just delegates to GameCanvas.clean().
 */
package game2;

final class ClearScreenTask implements Command {
	@Override
	public final void execute() {
		GameCanvas.clean();
	}
}
