/*
 * Starts quantity entry for one count option: it records the option index on the screen, resets
 * the quantity to 1, and opens the input form prefilled with 1, whose confirm command is
 * QuantityParseAction.
 */
package game2;

class QuantityInputAction implements Command {
   final LevelSelectScreen outer;
   private LevelSelectScreen screen;
   private int rowIndex;

   public QuantityInputAction(LevelSelectScreen outerScreen, LevelSelectScreen screenParam, int rowIndex) {
      this.outer = outerScreen;
      this.screen = screenParam;
      this.rowIndex = rowIndex;
   }

   @Override
   public void execute() {
      this.screen.pendingQuantity = this.rowIndex;
      this.screen.quantity = 1;
      GameCanvas.fromInput.showInput("Nhập Số Lượng", new QuantityParseAction(this.outer, this.screen), new ClearOnlyCommand(), 1);
      GameCanvas.fromInput.textField.setText("1");
      // Points inputSystem at the form so key input reaches it.
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
