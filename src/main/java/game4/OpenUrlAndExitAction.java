/*
 * Asks the platform to open the stored URL and then ends the MIDlet with notifyDestroyed, without
 * clearing the screen first.
 */
package game4;

final class OpenUrlAndExitAction implements Action {
    private final String url;
    
    OpenUrlAndExitAction(final String url) {
        this.url = url;
    }
    
    @Override
    public final void execute() {
        TerrainMidlet.midlet.platformRequest(this.url);
        TerrainMidlet.midlet.notifyDestroyed();
    }
}
