package game2;

final class CloseStatsAction implements Command {
}
