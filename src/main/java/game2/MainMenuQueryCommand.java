package game2;

final class MainMenuQueryCommand implements Command {
}
