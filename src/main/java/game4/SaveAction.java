/*
 * When run, calls save on the screen held by the wrapped ValidateAndSaveAction.
 */
package game4;

final class SaveAction implements Action {
   private ValidateAndSaveAction action;

   SaveAction(ValidateAndSaveAction action) {
	  this.action = action;
   }

   @Override
   public final void run() {
	  this.action.screen.save();
   }
}
