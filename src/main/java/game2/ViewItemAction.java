package game2;

final class ViewItemAction implements Command {
}
