package game2;

final class QuestCompletedAction implements Command {
}
