/*
 * Exits the application through TerrainMidlet.exitApp when run.
 */
package game3;

final class ExitAppCommand implements CommandAction {
    @Override
    public final void run() {
        TerrainMidlet.exitApp();
    }
}
