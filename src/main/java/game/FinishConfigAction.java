/*
 * Executing it calls GameCanvas.clean; the ConfigDoneAction passed to the constructor is kept as
 * owner.
 */
package game;

final class FinishConfigAction implements Action {
   private final ConfigDoneAction owner;

   FinishConfigAction(ConfigDoneAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
