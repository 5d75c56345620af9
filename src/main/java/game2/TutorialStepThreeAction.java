package game2;

/**
 * Closes the third training hint.
 */
final class TutorialStepThreeAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
