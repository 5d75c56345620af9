package game2;

final class InfoAction implements Command {
}
