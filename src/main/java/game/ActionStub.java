/*
 * A build-menu action whose execute only calls GameCanvas.clean.
 */
package game;

final class ActionStub implements Action {
   private final BuildMenuAction owner;

   ActionStub(BuildMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
