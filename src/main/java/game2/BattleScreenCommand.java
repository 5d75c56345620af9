package game2;

final class BattleScreenCommand implements Command {
}
