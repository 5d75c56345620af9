/*
 * In bot mode, sends byte 1 with sendByte83 and leaves bot mode. Otherwise it asks a yes/no
 * question that runs ClearCacheAction when the player's unit is in state 5, or LeaveBattleAction
 * in any other state.
 */
package game4;

final class ConfirmAction implements Action {

   @Override
   public final void execute() {
      if (GameScreen.botMode){
         MessageSender.getInstance().sendByte83((byte) 1);
         GameScreen.botMode = false;
      } else {
         if (UnitManager.entities[GameScreen.playerIndex].state == 5){
            GameCanvas.sendYesNo(Strings.clearCacheConfirmPrompt(), new ClearCacheAction());
         } else {
            GameCanvas.sendYesNo(Strings.confirmPrompt(),new LeaveBattleAction());
         }
      }
   }
}
