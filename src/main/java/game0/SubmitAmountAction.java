/*
 * Sends an exchange request for the owner's selected item, using the typed amount or, on empty
 * input, the owner's default value. In both branches the item's stored amount is set to zero
 * first, a wait dialog opens and the canvas is cleaned.
 */
package game0;

final class SubmitAmountAction implements Action {
   private ExchangeAction exchange;

   SubmitAmountAction(ExchangeAction exchange) {
      this.exchange = exchange;
   }

   @Override
   public void run() {
      try {
    	  if(GameCanvas.fromInput.inputField.getText() != null) {
    		  String input = GameCanvas.fromInput.inputField.getText();
    		  String empty = "";
    		  long zero = 0L;
    		  long itemId;
    		  // Content comparison; any empty input takes the default-value branch.
    		  if(input.equals(empty)) {
    			  GameCanvas.sendDialog(Strings.getPleaseWaitText());
    			  this.exchange.owner.getSelected().amount = zero;
    			  itemId = this.exchange.owner.getSelected().id;
    			  PacketSender.getInstance().sendLongPair((byte)1, (byte)0, itemId, (byte)this.exchange.owner.defaultValue);
    			  GameCanvas.clean();
    		  } else {
    			  // Parsing happens before the wait dialog, so non-numeric input only prints the
    			  // exception: no dialog, no packet and no amount change.
    			  long typedAmount = Long.parseLong(GameCanvas.fromInput.inputField.getText());
    			  GameCanvas.sendDialog(Strings.getPleaseWaitText());
    			  this.exchange.owner.getSelected().amount = zero;
    			  PacketSender.getInstance().sendLongPair((byte)1, (byte)0, this.exchange.owner.getSelected().id, typedAmount);
    			  GameCanvas.clean();
    		  }
    	  }

      } catch (NumberFormatException e) {
    	  e.printStackTrace();
      }
   }
}
