/*
 * Records the local player's current position as its last position, resets the camera shake and
 * steps the screen's menu index back by one.
 */
package game0;

final class EndTurnAction implements Action {
   private GameScreen screen;

   EndTurnAction(GameScreen gameScreen) {
      this.screen = gameScreen;
   }

   @Override
   public final void run() {
      EntityManager.slots[GameScreen.localPlayer].lastX = EntityManager.slots[GameScreen.localPlayer].x;
      EntityManager.slots[GameScreen.localPlayer].lastY = EntityManager.slots[GameScreen.localPlayer].y;
      GameScreen.cameraShake.reset();
      GameScreen.setMenuIndex(this.screen, GameScreen.getMenuIndex(this.screen) - 1);
   }
}
