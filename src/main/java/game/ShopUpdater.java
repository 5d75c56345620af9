package game;

/** The room owner's map choice: opens the map grid (MapGridScreen), as game0's ShopUpdater opens its grid. */
final class ShopUpdater implements Action {
   @Override
   public final void execute() {
      if (MapGridScreen.instance == null) {
         MapGridScreen.instance = new MapGridScreen();
      }
      MapGridScreen.instance.hasPrefix = LobbyScreen.gameMode == 5;
      MapGridScreen.instance.onEnter();
   }
}
