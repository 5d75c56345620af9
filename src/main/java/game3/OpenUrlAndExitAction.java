/*
 * Asks the platform to open the stored URL, then ends the MIDlet through notifyDestroyed.
 */
package game3;

final class OpenUrlAndExitAction implements CommandAction {
    private final String url;

    OpenUrlAndExitAction(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        TerrainMidlet.instance.platformRequest(this.url);
        TerrainMidlet.instance.notifyDestroyed();
    }
}
