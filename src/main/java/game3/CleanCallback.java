/*
 * Command action that does nothing but call GameCanvas.clean when run.
 */
package game3;

final class CleanCallback implements CommandAction {
	@Override
	public final void run() {
		GameCanvas.clean();
	}
}
