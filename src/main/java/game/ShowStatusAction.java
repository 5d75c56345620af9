package game;

final class ShowStatusAction implements Action {
   /**
    * Re-shows the menu screen that MenuScreen2.instance points to.
    */
   @Override
   public final void execute() {
      MenuScreen2.instance.onShow();
   }
}
