package game;

final class HandlerCallback implements Action {
   private PlayerListScreen screen;

   HandlerCallback(PlayerListScreen var1) {
      this.screen = var1;
   }

   @Override
   public final void execute() {
      // Closing is left to PlayerListScreen's static helper.
      PlayerListScreen.closeScreen(this.screen);
   }
}
