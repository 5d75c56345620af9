/*
 * Action that calls GameCanvas.clean(), then hands the stored URL to the MIDlet's platformRequest.
 */
package game3;

final class OpenUrlAction3 implements Action {
    private final String url;
    
    OpenUrlAction3(final String url) {
        this.url = url;
    }
    
    @Override
    public final void run() {
        GameCanvas.clean();
        TerrainMidlet.instance.platformRequest(this.url);
    }
}
