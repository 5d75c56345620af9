/*
 * Asks the platform to open the stored URL, then ends the MIDlet, in that order.
 */
package game1;

final class ExitToUrlAction implements Action {
    private final String url;

    ExitToUrlAction(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        TerrainMidlet.instance.platformRequest(this.url);
        TerrainMidlet.instance.notifyDestroyed();
    }
}
