package game2;

final class SpinAction implements Command {
}
