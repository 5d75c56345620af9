package game2;

final class CancelAction implements Command {
}
