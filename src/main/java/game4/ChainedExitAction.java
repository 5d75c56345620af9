/*
 * Clears the input system and enters the event menu's scroll mode when the current screen asks for
 * it. Then it runs the wrapped action.
 */
package game4;

final class ChainedExitAction implements Action {
   private final Action next;

   ChainedExitAction(Action next) {
      this.next = next;
   }

   @Override
   public final void run() {
      GameCanvas.inputSystem = null;
      if (GameCanvas.cScreen.scrollOnClose) {
         EventMenuScreen.instance.enterScrollMode();
      }

      next.run();
   }
}
