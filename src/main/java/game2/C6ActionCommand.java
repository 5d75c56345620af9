package game2;

/**
 * Confirms the equipment change the screen asked about.
 */
final class C6ActionCommand implements Command {
   private final EquipScreen owner;

   C6ActionCommand(EquipScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      new FlushPendingAction(this.owner).execute();
   }
}
