/*
 * Parses the typed text as an integer and sends it; text that does not parse shows
 * Strings.emptyInputMessage instead.
 */
package game2;

/**
 * Sends the number the player typed.
 */
final class SubmitInputAction implements Command {
   private final QuantityPromptAction owner;

   SubmitInputAction(QuantityPromptAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      try {
         // Parsing comes before clean(), so empty or non-numeric text throws first, and the canvas
         // is neither cleaned nor is anything sent.
         int value = Integer.parseInt(GameCanvas.fromInput.textField.getText().trim());
         GameCanvas.clean();
         PacketSender.getInstance().sendIntOp19(value);
         GameCanvas.sendDialog(Strings.requestSentText());
      } catch (NumberFormatException e) {
         GameCanvas.sendDialog(Strings.emptyInputMessage());
      }
   }
}
