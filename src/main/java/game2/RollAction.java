package game2;

final class RollAction implements Command {
}
