package game2;

final class GridDoneAction implements Command {
}
