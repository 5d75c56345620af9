/*
 * The cancel command of name entry: its only step is GameCanvas.clean().
 */
package game;

final class CancelNameInputAction implements Action {
   private final SubmitNameCommand owner;

   CancelNameInputAction(SubmitNameCommand owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
