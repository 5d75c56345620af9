package game2;

final class BattleScreenAction implements Command {
}
