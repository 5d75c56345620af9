/*
 * Clears GameCanvas.inputSystem and reshows the event menu when the current screen came from it.
 */
package game4;

final class ResetInputAction implements Action {
   @Override
   public final void run() {
	  GameCanvas.inputSystem = null;
	  if (GameCanvas.cScreen.fromEventMenu) {
		 EventMenuScreen.instance.show();
	  }

   }
}
