package game2;

/**
 * Confirms the equipment amount the screen asked about.
 */
final class InputConfirmAction implements Command {
   private final EquipScreen owner;

   InputConfirmAction(EquipScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      this.owner.showInputPrompt(Strings.quantityPrompt());
   }
}
