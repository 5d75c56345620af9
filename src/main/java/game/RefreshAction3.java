/*
 * Delegates to the list menu screen's onSelect each time it runs.
 */
package game;

final class RefreshAction3 implements Action {
   private ListMenuScreen screen;

   RefreshAction3(ListMenuScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      this.screen.onSelect();
   }
}
