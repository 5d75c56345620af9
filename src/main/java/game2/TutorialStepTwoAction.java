package game2;

/**
 * Closes the second training hint.
 */
final class TutorialStepTwoAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
