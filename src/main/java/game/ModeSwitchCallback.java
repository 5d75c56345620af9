/*
 * Sets the game state's prefix flag only when MapManager.mapCount is 5, then enters that state.
 */
package game;

final class ModeSwitchCallback implements Action {
   @Override
   public final void execute() {
      if(MapManager.mapCount == 5) {
         GameState.instance.hasPrefix = true;
      } else {
         GameState.instance.hasPrefix = false;
      }

      GameState.instance.enter();
   }
}
