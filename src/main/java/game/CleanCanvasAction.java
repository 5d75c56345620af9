/*
 * Action whose execution only calls GameCanvas.clean, keeping no state.
 */
package game;

final class CleanCanvasAction implements Action {
	@Override
	public final void execute() {
		GameCanvas.clean();
	}
}
