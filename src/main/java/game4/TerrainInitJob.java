/*
 * Delegates to TerrainMidlet.field_1 when run and holds no state.
 */
package game4;

final class TerrainInitJob implements Action {
  @Override
  public final void run() {
    TerrainMidlet.field_1();
  }
}
