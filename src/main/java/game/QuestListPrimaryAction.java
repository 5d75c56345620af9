package game;

final class QuestListPrimaryAction implements Action {
   private final QuestListScreen owner;

   QuestListPrimaryAction(QuestListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
