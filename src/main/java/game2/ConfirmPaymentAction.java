package game2;

/**
 * Pays for the purchase the player confirmed.
 */
final class ConfirmPaymentAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
      PacketSender.getInstance().sendRequest();
      GameCanvas.sendDialogWating(Strings.getProcessingText());
   }
}
