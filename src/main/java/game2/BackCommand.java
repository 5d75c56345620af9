package game2;

final class BackCommand implements Command {
}
