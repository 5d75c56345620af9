package game2;

final class InputSubmitAction implements Command {
}
