package game2;

final class PlayerTarget implements Command {
}
