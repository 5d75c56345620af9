package game3;

/**
 * Action that only calls TerrainMidlet.reconnect when run.
 */
final class TerrainFieldTask implements Action {
    @Override
    public final void run() {
        TerrainMidlet.reconnect();
    }
}
