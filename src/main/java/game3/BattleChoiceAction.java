package game3;

/**
 * Ends waiting on the battle screen with choice 1.
 */
final class BattleChoiceAction implements Action {
   private BattleScreen screen;

   BattleChoiceAction(BattleScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      BattleScreen screen = this.screen;
      screen.waiting = false;
      screen.choice = 1;
   }
}
