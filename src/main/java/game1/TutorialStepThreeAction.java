package game1;

/**
 * Tutorial: on to the firing step.
 */
final class TutorialStepThreeAction implements Action {
    TutorialStepThreeAction() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
        GameScreen.stage = 3;
    }
}
