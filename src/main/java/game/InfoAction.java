/*
 * Executing it calls GameCanvas.clean; the EquipListScreen passed to the constructor is kept as
 * owner.
 */
package game;

final class InfoAction implements Action {
   private final EquipListScreen owner;

   InfoAction(EquipListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
