/*
 * Sends a purchase request with the number typed into the input form and then clears the canvas;
 * empty text does nothing.
 */
package game2;

final class InputNumberCommand implements Command {
   @Override
   public void execute() {
      if (GameCanvas.fromInput.textBox.getText() != null && !GameCanvas.fromInput.textBox.getText().equals("")) {
         // Text that is not an int makes Integer.parseInt throw before anything is sent.
         PacketSender.getInstance().sendPurchaseRequest((byte)1, Integer.parseInt(GameCanvas.fromInput.textBox.getText()));
         GameCanvas.clean();
      }

   }
}
