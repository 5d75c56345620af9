package game2;

/**
 * Closes the last training hint.
 */
final class TutorialStepFourAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
