package game2;

/**
 * Opens the owner battle screen's menu only when EntityList reports it is ready; otherwise nothing
 * happens.
 */
final class BattleMenuCommand implements Command {
   private BattleScreen owner;

   BattleMenuCommand(BattleScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      if (EntityList.isReady()) {
         BattleScreen.setMenuOpen(this.owner);
      }

   }
}
