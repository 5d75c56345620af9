package game2;

final class ShowSecondAction implements Command {
}
