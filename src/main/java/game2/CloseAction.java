package game2;

final class CloseAction implements Command {
}
