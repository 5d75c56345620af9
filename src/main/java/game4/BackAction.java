/*
 * Leaves the battle menu. A player who is not playing, or whose id is the board owner's, sends
 * sendEmpty15 and returns to the board list, or to the event menu when BoardListScreen.items is
 * null.
 */
package game4;

final class BackAction implements Action {

   private BattleMenu owner;


   BackAction(BattleMenu owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      PlayerInfo player = (PlayerInfo)this.owner.players.elementAt(BattleMenu.getMyPlayerIndex(this.owner));
      if(!player.playing || BattleMenu.getOwnerId(this.owner) == player.id) {
         MessageSender.getInstance().sendEmpty15();
         if(BoardListScreen.items == null) {
            EventMenuScreen.instance.show();
         } else {
            BoardListScreen.instance.show();
         }

      } else {
         // A playing player who is not the owner only gets this dialog and stays on the menu.
         GameCanvas.sendDialog(Strings.notYourTurnText());
      }
   }
}
