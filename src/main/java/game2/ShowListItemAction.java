package game2;

final class ShowListItemAction implements Command {
}
