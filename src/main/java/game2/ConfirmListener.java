package game2;

final class ConfirmListener implements Command {
}
