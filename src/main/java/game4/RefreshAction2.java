package game4;

final class RefreshAction2 implements Action {
   private MenuScreen2 target;

   RefreshAction2(MenuScreen2 target) {
      this.target = target;
   }

   @Override
   public final void perform() {
      // Toggles the remember setting on the target menu screen.
      this.target.toggleRemember();
   }
}
