package game2;

final class OptionAction implements Command {
}
