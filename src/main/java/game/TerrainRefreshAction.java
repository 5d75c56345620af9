/*
 * Stateless action that triggers a TerrainMidlet refresh each time it is executed.
 */
package game;

final class TerrainRefreshAction implements Action {
   @Override
   public final void execute() {
      TerrainMidlet.refresh();
   }
}
