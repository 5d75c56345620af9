package game2;

final class ConfigNextAction implements Command {
}
