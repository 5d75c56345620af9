package game3;

/**
 * Action that only calls TerrainMidlet.reconnect when run.
 */
final class ReconnectAction implements Action {
    @Override
    public final void run() {
        TerrainMidlet.reconnect();
    }
}
