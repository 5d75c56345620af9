package game2;

final class DialogHolder implements Command {
}
