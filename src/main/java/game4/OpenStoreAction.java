/*
 * Asks the platform to open the store URL, then shows the midlet menu.
 */
package game4;

final class OpenStoreAction implements Action {

    @Override
    public final void run() {
        TerrainMidlet.instance.platformRequest(NoticeScreen.storeUrl);
        TerrainMidlet.showMenu();
    }
}
