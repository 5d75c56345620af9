/*
 * Handles confirmation of the shared input form. Empty text brings up a dialog. Otherwise the text
 * goes into codes[0]. Then it is either sent at once, in the gift code case, or a second prompt
 * titled labels[1] opens, and that prompt's command fills the same codes array.
 */
package game2;

final class GiftCodeCommand implements Command {
   private final String[] codes;
   private final String card;
   private final String[] labels;

   GiftCodeCommand(String[] codes, String card, String[] labels) {
      this.codes = codes;
      this.card = card;
      this.labels = labels;
   }

   @Override
   public final void execute() {
      String text = GameCanvas.fromInput.textBox.getText();
      String empty = "";
      if (text.equals(empty)) {
         GameCanvas.showDialog(Strings.emptyInputText(), new SwitchToInputAction());
      } else {
         this.codes[0] = GameCanvas.fromInput.textBox.getText();
         // The card value must match exactly, leading space included, to take the single-field
         // path.
         if (this.card.equals(" giftcode")) {
            (new StringBuffer("[in] String card= ")).append(this.card);
            // Only the one code exists on this path, so the empty string fills the third argument.
            PacketSender.getInstance().sendThreeStringsOp77(this.card, this.codes[0], empty);
            GameCanvas.sendDialog(Strings.waitingText());
         } else {
            GameCanvas.fromInput.show(this.labels[1], new CardInputCommand(this.codes, this.card), new CloseInputCommand(), 1);
            GameCanvas.inputSystem = GameCanvas.fromInput;
         }
      }

   }
}
