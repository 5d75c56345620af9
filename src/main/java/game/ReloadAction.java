/*
 * Running this action only sets the closing flag on the EquipListScreen it was built with.
 */
package game;

final class ReloadAction implements Action {
   private final EquipListScreen owner;

   ReloadAction(EquipListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.closing = true;
   }
}
