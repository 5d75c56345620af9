/*
 * Calls BattleScreen.leaveBattle, and only after it GameCanvas.clean.
 */
package game2;

final class LeaveBattleCommand implements Command {
   @Override
   public final void execute() {
      BattleScreen.leaveBattle();
      GameCanvas.clean();
   }
}
