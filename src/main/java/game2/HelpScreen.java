package game2;

/**
 * Shows the help text.
 */
final class HelpScreen implements Command {
   @Override
   public final void execute() {
      GameCanvas.sendDialog(Strings.helpText());
   }
}
