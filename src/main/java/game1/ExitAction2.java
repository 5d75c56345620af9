package game1;

/**
 * Closes the menu first, then calls GameCanvas.clean.
 */
final class ExitAction2 implements Action {

   private GameMenu menu;


   ExitAction2(GameMenu menu) {
      super();
      this.menu = menu;
   }

   @Override
   public final void perform() {
      this.menu.close();
      GameCanvas.clean();
   }
}
