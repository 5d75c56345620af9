package game2;

final class HelpScreen implements Command {
}
