package game2;

final class ShowFirstAction implements Command {
}
