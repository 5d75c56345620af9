package game;

final class ModeSwitchCallback implements Action {
   @Override
   public final void execute() {
      // Map type 5 turns on the session prefix; any other type turns it off.
      if(GameState.mapType == 5) {
         GameSession.current.hasPrefix = true;
      } else {
         GameSession.current.hasPrefix = false;
      }

      GameSession.current.enter();
   }
}
