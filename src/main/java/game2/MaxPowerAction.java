package game2;

final class MaxPowerAction implements Command {
}
