/*
 * Clears the canvas, asks the server to buy the chosen slot, then shows a wait dialog.
 */
package game2;

/**
 * Buys the selected character slot.
 */
final class BuyListener implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
      // The slot number is the list index minus statCount, so index 5 with statCount 3 sends slot
      // 2.
      PacketSender.getInstance().sendBuySlotRequest((byte)(SlotSelectScreen.selectedIndex - SlotSelectScreen.statCount), (byte)0);
      GameCanvas.sendDialogWating(Strings.pleaseWaitText());
   }
}
