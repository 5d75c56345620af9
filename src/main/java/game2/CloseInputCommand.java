package game2;

final class CloseInputCommand implements Command {
}
