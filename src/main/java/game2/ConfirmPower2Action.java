package game2;

final class ConfirmPower2Action implements Command {
}
