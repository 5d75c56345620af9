package game2;

final class SessionOptionAction implements Command {
}
