package game2;

final class CancelPower2Action implements Command {
}
