package game2;

final class SubMenuAction implements Command {
}
