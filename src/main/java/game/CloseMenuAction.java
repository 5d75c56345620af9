/*
 * Action bound to a main menu screen: execute asks it to open its menu, then calls
 * GameCanvas.clean.
 */
package game;

final class CloseMenuAction implements Action {

   private MainMenuScreen owner;


   CloseMenuAction(MainMenuScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.openMenu();
      GameCanvas.clean();
   }
}
