package game;

/**
 * Closes the climbing hint of the tutorial and moves it on to its last step.
 */
final class TutorialClimbHintAction implements Action {
  public final void execute() {
    GameCanvas.clean();
    GameState.tutorialStep = 3;
  }
}
