/*
 * Returns to the midlet's menu when triggered.
 */
package game4;

final class ShowMidletMenuAction implements Action {

    @Override
    public final void run() {
        TerrainMidlet.showMenu();
    }
}
