package game1;

/**
 * Tutorial: on to the power step.
 */
final class TutorialStepTwoAction implements Action {
    TutorialStepTwoAction() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
        GameScreen.stage = 2;
    }
}
