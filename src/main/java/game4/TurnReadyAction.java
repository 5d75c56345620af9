/*
 * Runs a table command chosen by mode. Mode 0 toggles ready for a player who is not the owner; for
 * the owner it sends sendEmpty20, but only if they can afford BattleMenu.requiredMoney. Mode 3
 * calls submitIfPlaying and mode 6 calls confirmTransfer, and any other mode does nothing.
 */
package game4;

public class TurnReadyAction implements Action {
   private final int mode;
   private final BaucuaTable table;

   public TurnReadyAction(BaucuaTable table, int mode) {
      this.mode = mode;
      this.table = table;
   }

   @Override
   public void execute() {
      switch (this.mode) {
         case 0:
            if (this.table.ownerId != TerrainMidlet.myInfo.userId) {
               // players other than the owner toggle their ready state
               if (this.table.readyState == 0) {
                  // Local ready state and the centre key label change before the message is sent.
                  // The new command carries a fresh mode-0 action, so the next press toggles back.
                  this.table.readyState = 1;
                  this.table.refreshReady();
                  GameCanvas.sendDialogWating(Strings.waitingText());
                  // true reports ready, and the branch below sends false to cancel.
                  MessageSender.getInstance().sendBool16(true);
                  this.table.centerCommand = new Command("Hủy Sẵn sàng", new TurnReadyAction(this.table, 0));
               } else {
                  this.table.readyState = 0;
                  this.table.refreshReady();
                  this.table.centerCommand = new Command("Sẵn sàng", new TurnReadyAction(this.table, 0));
                  GameCanvas.sendDialogWating(Strings.waitingText());
                  MessageSender.getInstance().sendBool16(false);
               }
            } else {
               // The owner is stopped with a not-enough-money dialog only when the required money
               // exceeds their money, so equal amounts pass.
               if (BattleMenu.requiredMoney(this.table) > TerrainMidlet.myInfo.money) {
                  GameCanvas.sendDialog(Strings.notEnoughMoneyText());
                  return;
               }

               MessageSender.getInstance().sendEmpty20();
            }
            break;
         case 3:
            this.table.submitIfPlaying();
            break;
         case 6:
            this.table.confirmTransfer();
      }

   }
}
