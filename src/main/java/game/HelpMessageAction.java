package game;

/** Shows the game's help text. */
final class HelpMessageAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.showDialogMessage(Strings.helpText());
   }
}
