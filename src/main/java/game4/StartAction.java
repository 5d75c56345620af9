package game4;

final class StartAction implements Action {
   private final MenuScreen2 screen;

   StartAction(MenuScreen2 screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      // Only raises the flag; this action does nothing else.
      this.screen.started = true;
   }
}
