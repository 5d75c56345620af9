/*
 * Action built around a MainMenuAction; its execute only calls GameCanvas.clean().
 */
package game;

final class ShowInputAction implements Action {
   private final MainMenuAction owner;

   ShowInputAction(MainMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
