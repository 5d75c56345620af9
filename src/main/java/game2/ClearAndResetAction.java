package game2;

final class ClearAndResetAction implements Command {
}
