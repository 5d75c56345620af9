package game3;

/**
 * Action that only calls TerrainMidlet.field_1 when run.
 */
final class TerrainFieldTask implements Action {
    @Override
    public final void run() {
        TerrainMidlet.field_1();
    }
}
