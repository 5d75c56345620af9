package game2;

/**
 * The item list's left key: asks for the quantity to buy.
 */
final class Listener implements Command {
   private final ItemListScreen4 owner;

   Listener(ItemListScreen4 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.fromInput.open(Strings.getQuantityTitle(), new ConfirmAmountAction(this.owner), new ClearOnlyCommand(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
