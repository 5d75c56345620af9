package game3;

final class OpenUrlAction2 implements Command2 {
    private final String url;

    OpenUrlAction2(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        // The canvas is cleaned before handing the URL to the platform.
        GameCanvas.clean();
        TerrainMidlet.instance.platformRequest(this.url);
    }
}
