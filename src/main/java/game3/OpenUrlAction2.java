/*
 * Clears canvas state with GameCanvas.clean, then asks the platform to open the stored URL.
 */
package game3;

final class OpenUrlAction2 implements CommandAction {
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
