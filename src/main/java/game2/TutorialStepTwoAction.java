package game2;

final class TutorialStepTwoAction implements Command {
}
