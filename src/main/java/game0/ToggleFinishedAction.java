/*
 * Flips GameScreen's finished flag; unlike the other toggles, it saves nothing.
 */
package game0;

final class ToggleFinishedAction implements Action {

	@Override
	public final void run() {
		GameScreen.finished = !GameScreen.finished;
	}
}
