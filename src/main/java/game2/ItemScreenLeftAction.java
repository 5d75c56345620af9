/*
 * Returns to the owner's parent screen by calling its onEnter, and falls back to the main menu
 * when no parent is set.
 */
package game2;

/**
 * Leaves the reward screen for its parent.
 */
final class ItemScreenLeftAction implements Command {
   private final ItemScreen owner;

   ItemScreenLeftAction(ItemScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      if (this.owner.parentScreen != null) {
         this.owner.parentScreen.onEnter();
      } else {
         MainMenuScreen.instance.onEnter();
      }
   }
}
