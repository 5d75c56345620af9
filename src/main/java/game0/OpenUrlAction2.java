/*
 * Action that cleans the canvas and then hands the stored URL to the MIDlet's platformRequest.
 */
package game0;

final class OpenUrlAction2 implements Action {
    private final String url;

    OpenUrlAction2(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        TerrainMidlet.instance.platformRequest(this.url);
    }
}
