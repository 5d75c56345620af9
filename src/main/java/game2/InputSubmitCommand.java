package game2;

final class InputSubmitCommand implements Command {
}
