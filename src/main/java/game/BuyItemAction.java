package game;

/** Yes to buying the selected character with xu: 74 [its index past the three owned ones, 0]. */
final class BuyItemAction implements Action {
   @Override
   public final void execute() {
      if (TerrainMidlet.myInfo.money >= CarouselScreen.levelValues[CarouselScreen.selectedIndex]) {
         MessageSender.getInstance().sendBytePairCmd74((byte)(CarouselScreen.selectedIndex - CarouselScreen.slotCount), (byte)0);
         GameCanvas.showDialogMessage(Strings.Q0());
      } else {
         GameCanvas.sendDialog(Strings.P0());
      }
   }
}
