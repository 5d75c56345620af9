/*
 * Returns from the reward grid to the screen that opened it, or to the main menu when no parent
 * was set.
 */
package game2;

/**
 * Leaves the reward grid.
 */
final class GridDoneAction implements Command {
   private final GridMenuScreen owner;

   GridDoneAction(GridMenuScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      if (this.owner.parent != null) {
         this.owner.parent.onEnter();
      } else {
         MainMenuScreen.instance.onEnter();
      }
   }
}
