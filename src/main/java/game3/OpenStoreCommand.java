/*
 * Asks the platform to open the store link, then exits the game.
 */
package game3;

final class OpenStoreCommand implements CommandAction {
    @Override
    public final void run() {
        TerrainMidlet.instance.platformRequest(Links.storeUrl);
        TerrainMidlet.exitGame();
    }
}
