/*
 * One action class serves several BauCuaScreen commands, and the mode picks the work. Mode 0
 * toggles ready, or calls sendEmptyX for the player whose id matches the screen's selected id.
 * Mode 3 rolls, mode 6 confirms a transfer, and every other mode does nothing.
 */
package game1;

public class ReadyAction implements Action {
   private final int mode;
   private final BauCuaScreen screen;

   public ReadyAction(BauCuaScreen screen, int mode) {
      this.mode = mode;
      this.screen = screen;
   }

   @Override
   public void run() {
      switch (mode) {
      case 0:
         if (BoardRoomScreen.getSelectedId(this.screen) == TerrainMidlet.myInfo.id) {
            // sendEmptyX is sent either way; when the total bet exceeds the player's money, a
            // dialog is shown first.
            if (BoardRoomScreen.getTotalBet(this.screen) > TerrainMidlet.myInfo.money) {
               GameCanvas.sendDialog(Strings.notEnoughMoneyText());
               ServerMessenger.getInstance().sendEmptyX();
            } else {
               ServerMessenger.getInstance().sendEmptyX();
            }
         } else if (this.screen.isReady == 0) {
            this.screen.isReady = 1;
            this.screen.updateState();
            GameCanvas.sendDialogWating(Strings.waitingText());
            ServerMessenger.getInstance().sendBoolean(this.screen.isReady != 0);
            this.screen.Current = new MenuCommand("Hủy Sẵn sàng", new ReadyAction(this.screen, 0));
         } else {
            this.screen.isReady = 0;
            this.screen.updateState();
            this.screen.Current = new MenuCommand("Sẵn sàng", new ReadyAction(this.screen, 0));
            GameCanvas.sendDialogWating(Strings.waitingText());
            ServerMessenger.getInstance().sendBoolean(false);
         }
         break;
      case 1:
      case 2:
      case 4:
      case 5:
      default:
         break;
      case 3:
         this.screen.tryRoll();
         break;
      case 6:
         this.screen.confirmTransfer();
      }

   }
}
