/*
 * Flips the local player's ready flag in the battle menu and sends it together with the current
 * gun slots, unless the cooldown is still running.
 */
package game4;

final class ToggleReadyAction implements Action {
   private BattleMenu owner;

   ToggleReadyAction(BattleMenu owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if (this.owner.chatCooldown == 0) {
         boolean becomingReady = !((PlayerInfo)this.owner.players.elementAt(BattleMenu.getMyPlayerIndex(this.owner))).ready;
         // Only becoming ready checks money against the menu price and sets the cooldown to 30;
         // turning ready off does neither.
         if (becomingReady) {
            if (TerrainMidlet.myInfo.money < BattleMenu.getPrice(this.owner)) {
               GameCanvas.sendDialog(Strings.notEnoughMoneyText());
               return;
            }

            this.owner.chatCooldown = 30;
         }

         GameCanvas.sendDialogWating(Strings.waitingText());
         // The gun slots are sent before the ready flag.
         MessageSender.getInstance().sendChangeGun(this.owner.slotStates);
         MessageSender.getInstance().sendBool16(becomingReady);
      }
   }
}
