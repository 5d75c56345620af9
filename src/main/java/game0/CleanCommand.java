/*
 * Runs as an Action that clears the game canvas through GameCanvas.clean.
 */
package game0;

final class CleanCommand implements Action {
	@Override
	public final void run() {
		GameCanvas.clean();
	}
}
