package game2;

final class ItemListRefreshCommand implements Command {
}
