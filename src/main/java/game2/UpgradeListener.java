package game2;

final class UpgradeListener implements Command {
}
