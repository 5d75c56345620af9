package game4;

final class StateRefreshAction implements Action {
   @Override
   public final void perform() {
      // Mode 5 turns usesOther (the boss maps) on; any other mode turns it off before the screen is shown.
      if (BattleMenu.gameMode == 5) {
         GameData.instance.usesOther = true;
      } else {
         GameData.instance.usesOther = false;
      }

      GameData.instance.show();
   }
}
