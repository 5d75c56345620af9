/*
 * Action whose run delegates entirely to TerrainMidlet's static field action.
 */
package game1;

final class TerrainFieldTask
implements Action
{
    TerrainFieldTask()
    {
    }

    @Override
    public final void run()
    {
        TerrainMidlet.doFieldAction();
    }
}
