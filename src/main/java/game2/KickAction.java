package game2;

final class KickAction implements Command {
}
