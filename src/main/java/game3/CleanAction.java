/*
 * Command action whose only effect is calling the canvas-wide clean routine.
 */
package game3;

final class CleanAction implements CommandAction {

	CleanAction() {
	}

	@Override
	public final void run() {
		GameCanvas.clean();
	}
}
