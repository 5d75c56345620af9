package game;

final class ShowStatusAction implements Action {
   /**
    * Re-shows the menu screen that MainMenuScreen.instance points to.
    */
   @Override
   public final void execute() {
      MainMenuScreen.instance.onShow();
   }
}
