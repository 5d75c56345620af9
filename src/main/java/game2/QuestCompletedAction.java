/*
 * Sends a claim for the quest selected in the owning list screen, then shows a sent message.
 */
package game2;

/**
 * Claims the reward of the finished quest.
 */
final class QuestCompletedAction implements Command {
   private final QuestListScreen owner;

   QuestCompletedAction(QuestListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      // The quest id is narrowed to one byte, so only its low eight bits are sent.
      PacketSender.getInstance().sendOptionalByte((byte) 1, (byte) this.owner.selectedItem().id);
      GameCanvas.sendDialog(Strings.claimSentMessage());
   }
}
