/*
 * Calls GameCanvas.clean, then asks the platform to open the stored URL, leaving the MIDlet
 * running.
 */
package game1;

final class OpenUrlKeepRunningAction implements Action {
    private final String url;

    OpenUrlKeepRunningAction(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        TerrainMidlet.instance.platformRequest(this.url);
    }
}
