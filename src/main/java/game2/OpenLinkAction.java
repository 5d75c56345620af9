/*
 * Command that clears the canvas, asks the MIDlet platform to open the stored URL, and then ends
 * the MIDlet.
 */
package game2;

final class OpenLinkAction implements Command {

    private final String url;

    OpenLinkAction(final String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        TerrainMidlet.midlet.platformRequest(url);
        TerrainMidlet.midlet.notifyDestroyed();
    }
}
