package game;

final class ExitInputAction implements Action {
   /**
    * Same steps as CloseDialogAction: optional menu return, then input closed.
    */
   @Override
   public final void execute() {
      if (GameCanvas.cScreen.returnsToMenu) {
         MainMenuScreen.instance.openMenu();
      }

      GameCanvas.inputSystem = null;
   }
}
