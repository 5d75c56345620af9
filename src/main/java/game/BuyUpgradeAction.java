/*
 * Buys the carousel's selected entry when the player's gold covers its listed price, sending
 * opcode 74 with the index minus slotCount; otherwise shows a dialog.
 */
package game;

final class BuyUpgradeAction implements Action {
   @Override
   public final void execute() {
      if(TerrainMidlet.myInfo.gold >= CarouselScreen.scoreValues[CarouselScreen.selectedIndex]) {
         MessageSender.getInstance().sendBytePairCmd74((byte)(CarouselScreen.selectedIndex - CarouselScreen.slotCount), (byte)1);
         GameCanvas.showDialogMessage(Strings.Q0());
      } else {
         GameCanvas.sendDialog(Strings.P0());
      }
   }
}
