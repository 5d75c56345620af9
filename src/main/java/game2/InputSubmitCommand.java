package game2;

/**
 * Sends the code the player typed into the form.
 */
final class InputSubmitCommand implements Command {
   @Override
   public final void execute() {
      String text = GameCanvas.fromInput.textField.getText();
      GameCanvas.clean();
      if (text.length() > 0) {
         PacketSender.getInstance().sendStringOp9(text);
         GameCanvas.sendDialog(Strings.requestSentText());
      }
   }
}
