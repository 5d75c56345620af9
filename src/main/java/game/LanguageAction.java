package game;

final class LanguageAction implements Action {
   private final GameState owner;

   LanguageAction(GameState owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
