/*
 * Runs TerrainMidlet.showHelp when triggered and keeps no state of its own.
 */
package game4;

/** Shows the help. */
final class HelpScreen implements Action {

    HelpScreen() {
    }

    @Override
    public final void run() {
        TerrainMidlet.showHelp();
    }
}
