package game;

/** The room owner's map choice: opens the map grid (LevelSelectScreen2), as game0's ShopUpdater opens its grid. */
final class ShopUpdater implements Action {
   @Override
   public final void execute() {
      if (LevelSelectScreen2.instance == null) {
         LevelSelectScreen2.instance = new LevelSelectScreen2();
      }
      LevelSelectScreen2.instance.hasPrefix = LobbyScreen.gameMode == 5;
      LevelSelectScreen2.instance.onEnter();
   }
}
