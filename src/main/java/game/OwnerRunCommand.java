package game;

/**
 * Menu action that forwards to selectCurrent on the MapGridScreen given at construction.
 */
final class OwnerRunCommand implements Action {
   private MapGridScreen owner;

   @Override
   public final void execute() {
      this.owner.selectCurrent();
   }

   OwnerRunCommand(MapGridScreen owner) {
      this.owner = owner;
   }
}
