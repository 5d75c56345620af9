/*
 * Reads the quantity from the shared input, using 1 for text that does not parse and raising
 * anything below 1 to 1. It then asks a yes/no buy question, and yes runs QuantitySendAction.
 * Example: "0" and "abc" both give 1.
 */
package game0;

class QuantityConfirmAction implements Action {
   private LevelListScreen screen;
   final LevelListScreen outer;

   public QuantityConfirmAction(LevelListScreen outer, LevelListScreen screen) {
      this.outer = outer;
      this.screen = screen;
   }

   @Override
   public void run() {
      try {
         int amount = Integer.parseInt(GameCanvas.fromInput.inputField.getText());
         if(amount < 1) {
            amount = 1;
         }

         this.screen.quantity = amount;
      } catch (Exception e) {
         this.screen.quantity = 1;
      }

      GameCanvas.clean();
      GameCanvas.sendYesNo(Strings.buyQuestion() + " " + this.screen.quantity + " " + this.screen.selectedLevel().name + "?", new QuantitySendAction(this.outer, this.screen));
   }
}
