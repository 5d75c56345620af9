package game2;

final class DefaultAction implements Command {
}
