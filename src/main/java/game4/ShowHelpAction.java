/*
 * Shows the midlet's help screen when triggered.
 */
package game4;

final class ShowHelpAction implements Action {

    @Override
    public final void run() {
        TerrainMidlet.showHelp();
    }
}
