/*
 * Passes the quest list screen to a new SendItemAction and runs it at once.
 */
package game1;

/**
 * Claims the selected quest's reward.
 */
final class QuestSelectAction implements Action {
    final QuestListScreen owner;

    QuestSelectAction(QuestListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new SendItemAction(this.owner).run();
    }
}
