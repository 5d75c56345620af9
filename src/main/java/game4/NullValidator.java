/*
 * Action whose only step is calling GameCanvas.clean.
 */
package game4;

final class NullValidator implements Action {

	NullValidator() {
	}

	@Override
	public void run() {
		GameCanvas.clean();
	}
}
