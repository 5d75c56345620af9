package game;

/**
 * Runs the owner's current selection.
 */
final class OwnerRunCommand implements Action {
   private LevelSelectScreen2 owner;

   @Override
   public final void execute() {
      this.owner.selectCurrent();
   }

   OwnerRunCommand(LevelSelectScreen2 owner) {
      this.owner = owner;
   }
}
