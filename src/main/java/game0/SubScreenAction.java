/*
 * Runs whatever screen.subAction holds at the moment of the call, not at construction.
 */
package game0;

final class SubScreenAction implements Action {
   private InboxScreen screen;

   SubScreenAction(InboxScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      this.screen.subAction.run();
   }
}
