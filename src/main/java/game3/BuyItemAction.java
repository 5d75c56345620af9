/*
 * Sends a purchase request through ServerMessages.sendBytePair when TerrainMidlet.myInfo.luong
 * reaches UpgradeScreen.levels at the selection; otherwise shows the not-enough-money dialog.
 */
package game3;

final class BuyItemAction implements CommandAction {

   @Override
   public final void run() {
      if(TerrainMidlet.myInfo.luong >= UpgradeScreen.levels[UpgradeScreen.selection]) {
         ServerMessages.getInstance().sendBytePair((byte)(UpgradeScreen.selection - UpgradeScreen.selectionLimit), (byte)1);
         GameCanvas.sendDialog(Strings.purchaseSentText());
      } else {
         GameCanvas.sendDialog(Strings.notEnoughMoneyText());
      }
   }
}
