package game3;

final class OpenStoreCommand implements Command2 {
    @Override
    public final void run() {
        // The store link is requested first, then the game exits.
        TerrainMidlet.instance.platformRequest(Links.storeUrl);
        TerrainMidlet.exitGame();
    }
}
