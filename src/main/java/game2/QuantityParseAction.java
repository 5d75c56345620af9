/*
 * Turns the typed text into the screen's quantity and asks a yes/no question; ConfirmSendAction
 * sends the order only after the player agrees.
 */
package game2;

class QuantityParseAction implements Command {
   final LevelSelectScreen outer;
   private LevelSelectScreen screen;

   public QuantityParseAction(LevelSelectScreen outerScreen, LevelSelectScreen screenParam) {
      this.outer = outerScreen;
      this.screen = screenParam;
   }

   @Override
   public void execute() {
      try {
         // Values below 1 and text that fails to parse both become 1: "0", "-5" and "abc" each
         // give 1.
         int qty = Integer.parseInt(GameCanvas.fromInput.textField.getText());
         if(qty < 1) {
            qty = 1;
         }

         this.screen.quantity = qty;
      } catch (Exception e) {
         this.screen.quantity = 1;
      }

      GameCanvas.clean();
      // The question is the prefix, the quantity and the selected level's name, then a question
      // mark.
      StringBuilder msg = new StringBuilder();
      msg.append(Strings.confirmPrefix());
      msg.append(" ");
      msg.append(this.screen.quantity);
      msg.append(" ");
      msg.append(this.screen.selectedLevel().name);
      msg.append("?");
      GameCanvas.sendYesNo(msg.toString(), new ConfirmSendAction(this.outer, this.screen));
   }
}
