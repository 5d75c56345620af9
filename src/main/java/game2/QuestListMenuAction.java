package game2;

final class QuestListMenuAction implements Command {
}
