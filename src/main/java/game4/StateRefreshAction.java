package game4;

final class StateRefreshAction implements Action {
   @Override
   public final void perform() {
      // Mode 5 turns specialMode on; any other mode turns it off before the screen is shown.
      if (BattleMenu.gameMode == 5) {
         GameData.instance.specialMode = true;
      } else {
         GameData.instance.specialMode = false;
      }

      GameData.instance.show();
   }
}
