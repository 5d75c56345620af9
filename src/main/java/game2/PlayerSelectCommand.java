package game2;

final class PlayerSelectCommand implements Command {
}
