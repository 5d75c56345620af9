/*
 * Built with a ShowGiftMenuAction; running it only calls GameCanvas.clean().
 */
package game;

final class RenewAction implements Action {
   private final ShowGiftMenuAction owner;

   RenewAction(ShowGiftMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
