/*
 * Starts a purchase in one currency. It stores the currency index as the screen's pendingIndex,
 * resets the quantity to 1, and opens the shared input prefilled with "1", confirmed by
 * QuantityConfirmAction and cancelled by ExitAction.
 */
package game0;

class QuantityInputAction implements Action {
   private LevelListScreen screen;
   private int index;
   final LevelListScreen outer;

   public QuantityInputAction(LevelListScreen outer, LevelListScreen screen, int index) {
      this.outer = outer;
      this.screen = screen;
      this.index = index;
   }

   @Override
   public void run() {
      this.screen.pendingIndex = this.index;
      this.screen.quantity = 1;
      GameCanvas.fromInput.show("Nh\u1eadp S\u1ed1 L\u01b0\u1ee3ng", new QuantityConfirmAction(this.outer, this.screen), new ExitAction(), 1);
      GameCanvas.fromInput.inputField.setText("1");
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
