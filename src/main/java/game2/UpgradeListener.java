/*
 * Sends the upgrade request, then covers the screen with a wait dialog.
 */
package game2;

/**
 * Upgrades the selected character slot.
 */
final class UpgradeListener implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
      // The slot is the selection minus statCount, cast to a byte.
      PacketSender.getInstance().sendBuySlotRequest((byte)(SlotSelectScreen.selectedIndex - SlotSelectScreen.statCount), (byte)1);
      GameCanvas.sendDialogWating(Strings.pleaseWaitText());
   }
}
