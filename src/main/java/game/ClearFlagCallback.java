/*
 * Action that clears the busy flag on the checked owner, then calls GameCanvas.clean().
 */
package game;

final class ClearFlagCallback implements Action {
   private StateCheckAction check;

   ClearFlagCallback(StateCheckAction check) {
      this.check = check;
   }

   @Override
   public final void execute() {
      this.check.owner.busy = false;
      GameCanvas.clean();
   }
}
