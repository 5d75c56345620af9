package game2;

final class OpenItemsAction implements Command {
}
