/*
 * Command action that, when run, cancels the game menu screen it was given.
 */
package game3;

final class ReloadAction implements CommandAction {
   private GameMenuScreen panel;

   ReloadAction(GameMenuScreen panel) {
      this.panel = panel;
   }

   @Override
   public final void run() {
      this.panel.cancel();
   }
}
