/*
 * Action that clears the game canvas through GameCanvas.clean when run.
 */
package game4;

final class CanvasCleanAction implements Action {

	@Override
	public final void run() {
		GameCanvas.clean();
	}
}
