/*
 * Accepts any owner object; executing it only calls GameCanvas.clean().
 */
package game;

final class SecondOptionAction implements Action {
   private final Object owner;

   SecondOptionAction(Object owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
