/*
 * Closes the given menu, then calls GameCanvas.clean, each time it is performed.
 */
package game1;

final class CloseMenuAction implements Action {

   private GameMenu menu;


   CloseMenuAction(GameMenu menu) {
      super();
      this.menu = menu;
   }

   @Override
   public final void perform() {
      this.menu.close();
      GameCanvas.clean();
   }
}
