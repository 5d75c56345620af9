/*
 * Command callback that releases a waiting GameState by clearing its waiting flag and setting its
 * choice to 1.
 */
package game3;

final class BattleChoiceAction implements Action {
   private GameState screen;

   BattleChoiceAction(GameState screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      GameState screen = this.screen;
      screen.waiting = false;
      screen.choice = 1;
   }
}
