/*
 * Clears the canvas, asks the MIDP platform to open the given URL, then tells it the MIDlet has
 * finished.
 */
package game0;

final class PlatformLinkAction implements Action {
    private final String url;

    PlatformLinkAction(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        TerrainMidlet.midlet.platformRequest(url);
        TerrainMidlet.midlet.notifyDestroyed();
    }
}
