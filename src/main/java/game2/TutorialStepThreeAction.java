package game2;

final class TutorialStepThreeAction implements Command {
}
