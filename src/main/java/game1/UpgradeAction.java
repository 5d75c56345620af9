/*
 * Acts only while sendDelay is 0 and sends the opposite of the local player's ready flag. A player
 * not yet ready needs gold of at least the room's cost, or gets a dialog, and on success sets
 * sendDelay to 30. Slot states are sent before the flag.
 */
package game1;

final class UpgradeAction implements Action {
   private BoardRoomScreen screen;

   UpgradeAction(BoardRoomScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      if(this.screen.sendDelay == 0) {
	boolean notReady;
         if(!((PlayerInfo)this.screen.players.elementAt(BoardRoomScreen.getMyIndex(this.screen))).ready) {
            notReady = true;
         } else {
            notReady = false;
         }

         if(notReady && TerrainMidlet.myInfo.gold < BoardRoomScreen.getCost(this.screen)) {
            GameCanvas.sendDialog(Strings.notEnoughGoldText());
         } else {
	  if(notReady) {
	     this.screen.sendDelay = 30;
	  }
	  GameCanvas.sendDialogWating( Strings.waitingText());
	  ServerMessenger.getInstance().sendGunChange(this.screen.slotStates);
	  ServerMessenger.getInstance().sendBoolean(notReady);
         } 
      }
   }
}
