/*
 * Cleans the canvas, then asks the MIDlet platform to open the stored URL.
 */
package game2;

final class OpenUrlAction implements Command {

	OpenUrlAction(String u) {
		url = u;
	}

	@Override
	public final void execute() {
		GameCanvas.clean();
		TerrainMidlet.midlet.platformRequest(url);
	}

	private final String url;
}
