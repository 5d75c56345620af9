package game2;

/**
 * Closes the first training hint.
 */
final class TutorialStepOneAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
