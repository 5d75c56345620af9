package game;

final class HandlerCallback implements Action {
   private PlayerListScreen screen;

   HandlerCallback(PlayerListScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      // Closing is left to PlayerListScreen's static helper.
      PlayerListScreen.closeScreen(this.screen);
   }
}
