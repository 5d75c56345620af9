package game2;

final class BattleExitCommand implements Command {
}
