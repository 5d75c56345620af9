package game2;

/**
 * Confirms the equipment change the screen asked about.
 */
final class ConfirmEquipChangeAction implements Command {
   private final EquipScreen owner;

   ConfirmEquipChangeAction(EquipScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      new FlushPendingAction(this.owner).execute();
   }
}
