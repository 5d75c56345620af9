package game2;

final class TutorialStepOneAction implements Command {
}
