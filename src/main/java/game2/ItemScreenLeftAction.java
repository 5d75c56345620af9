package game2;

final class ItemScreenLeftAction implements Command {
}
