/*
 * Action that stores its quantity as the shop screen's lastIndex, switches the screen to mode 1,
 * opens the shared input form prefilled with 1, with a SetPriceAction and a
 * ClearCanvasQuietAction, and makes that form the active input.
 */
package game;

class QuantityInputAction implements Action {
   private int quantity;
   private EquipShopScreen panel;


   public QuantityInputAction(EquipShopScreen panel, int quantity) {
      this.panel = panel;
      this.quantity = quantity;
   }

   @Override
   public void execute() {
      this.panel.lastIndex = this.quantity;
      this.panel.mode = 1;
      GameCanvas.fromInput.open("Nhập Số Lượng", new SetPriceAction(this.panel), new ClearCanvasQuietAction(), 1);
      GameCanvas.fromInput.buttonBounds.setText("1");
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
