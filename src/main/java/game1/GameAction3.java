package game1;

/**
 * Action that calls GameCanvas.clean and nothing more.
 */
final class GameAction3 implements Action {

   @Override
   public final void perform() {
      GameCanvas.clean();
   }
}
