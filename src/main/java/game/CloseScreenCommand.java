/*
 * Closes the menu of the dialog reached through the owning NameInputAction's owner, then cleans
 * the canvas.
 */
package game;

final class CloseScreenCommand implements Action {
   private NameInputAction owner;

   @Override
   public final void execute() {
      this.owner.owner.dialog.closeMenu();
      GameCanvas.clean();
   }

   CloseScreenCommand(NameInputAction nameInputAction) {
      this.owner = nameInputAction;
   }
}
