package game2;

final class ExtendAction implements Command {
}
