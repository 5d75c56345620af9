package game1;

/**
 * Tutorial done: the battle goes on.
 */
final class TutorialStepFourAction implements Action {
    TutorialStepFourAction() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
        GameScreen.stage = 4;
    }
}
