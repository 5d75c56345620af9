/*
 * Command callback that runs the held HistoryScreen's subScreen.
 */
package game3;

final class RunSubScreenAction implements Action {
   private final HistoryScreen screen;

   RunSubScreenAction(HistoryScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      this.screen.subScreen.run();
   }
}
