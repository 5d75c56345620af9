package game2;

/**
 * Sends the card code the player typed with the card type.
 */
final class CardInputCommand implements Command {
   private final String[] codes;
   private final String card;

   CardInputCommand(String[] codes, String card) {
      this.codes = codes;
      this.card = card;
   }

   @Override
   public final void execute() {
      this.codes[1] = GameCanvas.fromInput.textField.getText();
      GameCanvas.clean();
      PacketSender.getInstance().sendGiftCode(this.card, this.codes[0], this.codes[1]);
      GameCanvas.sendDialog(Strings.requestSentText());
   }
}
