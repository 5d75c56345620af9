package game2;

final class Listener implements Command {
}
