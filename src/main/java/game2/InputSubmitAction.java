/*
 * Reads the typed text from the input field, calls GameCanvas.clean, and sends the text only when
 * it is non-empty.
 */
package game2;

/**
 * Sends the value the player typed.
 */
final class InputSubmitAction implements Command {
   @Override
   public final void execute() {
      String text = GameCanvas.fromInput.textField.getText();
      GameCanvas.clean();
      if (text.length() > 0) {
         PacketSender.getInstance().sendStringMessage(text);
      }
   }
}
