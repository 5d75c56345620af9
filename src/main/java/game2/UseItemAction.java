package game2;

final class UseItemAction implements Command {
}
