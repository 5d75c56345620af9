package game2;

/**
 * Clears the input and shows the name form again.
 */
final class ClearAndResetAction implements Command {
   private final NameEntryAction owner;

   ClearAndResetAction(NameEntryAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      GameScreen.clearKeys();
   }
}
