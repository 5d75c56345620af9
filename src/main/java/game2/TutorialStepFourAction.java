package game2;

final class TutorialStepFourAction implements Command {
}
