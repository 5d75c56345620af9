package game2;

/**
 * The wheel menu's repeated spins, with coins (mode 0) or gold (mode 1): asks how many.
 */
final class RollAction implements Command {
   final ShopMenuAction menu;
   final byte rollMode;

   RollAction(ShopMenuAction menu, byte rollMode) {
      this.menu = menu;
      this.rollMode = rollMode;
   }

   @Override
   public final void execute() {
      GameCanvas.fromInput.open(Strings.quantityPrompt(), new SpinCountInputTask(this), new ClearOnlyCommand(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
