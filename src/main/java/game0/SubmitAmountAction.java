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
    		  // Reference comparison; equal but distinct empty strings take the parse branch and
    		  // fail.
    		  if(input == empty) {
    			  GameCanvas.sendDialog(Strings.getPleaseWaitText());
    			  // Local amount is zeroed before the request; the server reply supplies the real
    			  // value.
    			  this.exchange.owner.getSelected().amount = zero;
    			  itemId = this.exchange.owner.getSelected().id;
    			  // With no typed amount the owner's default value is sent.
    			  PacketSender.getInstance().sendLongPair((byte)1, (byte)0, itemId, (byte)this.exchange.owner.defaultValue);
    			  GameCanvas.clean();
    		  } else {
    			  GameCanvas.sendDialog(Strings.getPleaseWaitText());
    			  this.exchange.owner.getSelected().amount = zero;
    			  // Text that is not a valid long is caught below and nothing is sent.
    			  PacketSender.getInstance().sendLongPair((byte)1, (byte)0, this.exchange.owner.getSelected().id, (long)Long.parseLong(GameCanvas.fromInput.inputField.getText()));
    			  GameCanvas.clean();
    		  }
    	  }

      } catch (NumberFormatException e) {
    	  e.printStackTrace();
      }
   }
}
