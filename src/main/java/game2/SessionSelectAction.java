package game2;

final class SessionSelectAction implements Command {
}
