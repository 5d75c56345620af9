package game2;

final class C6ActionCommand implements Command {
}
