/*
 * Shows the screen's owner's owner, then calls GameCanvas.clean.
 */
package game4;

final class ExitAction implements Action {
   private OptionsScreen screen;

   ExitAction(OptionsScreen screen) {
	  this.screen = screen;
   }

   @Override
   public final void run() {
	  this.screen.owner.owner.show();
	  GameCanvas.clean();
   }
}
