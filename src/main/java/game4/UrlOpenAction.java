/*
 * Clears the canvas, asks the platform to open url, then ends the MIDlet.
 */
package game4;

final class UrlOpenAction implements Action {
    private final String url;

    UrlOpenAction(final String url) {
        this.url = url;
    }

    @Override
    public final void perform() {
        GameCanvas.clean();
        TerrainMidlet.midlet.platformRequest(this.url);
        TerrainMidlet.midlet.notifyDestroyed();
    }
}
