/*
 * Action that stores the chosen item index on a ShopCommand, sets its input mode to 1, opens the
 * shared input dialog prefilled with "1" with a ShopCallback bound to that command, and routes
 * input to that dialog.
 */
package game1;

class QuantityPrompt implements Action {
   private ShopCommand command;
   private int itemIndex;

   public QuantityPrompt(ShopCommand command, int itemIndex) {
      this.command = command;
      this.itemIndex = itemIndex;
   }

   @Override
   public void perform() {
      ShopCommand target = this.command;
      target.selectedItem = this.itemIndex;
      target.inputMode = 1;
      GameCanvas.fromInput.show("Nh\u1eadp S\u1ed1 L\u01b0\u1ee3ng", new ShopCallback(target), new CloseDialogAction(), 1);
      GameCanvas.fromInput.textField.setText("1");
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
