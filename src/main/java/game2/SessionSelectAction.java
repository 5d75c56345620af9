package game2;

/**
 * Joins the selected board of the room shown (SetLevelAction sends the room and board numbers).
 */
final class SessionSelectAction implements Command {
   private final SessionManager owner;

   SessionSelectAction(SessionManager owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      DataRecord board = (DataRecord) SessionManager.items.elementAt(SessionManager.selectedIndex);
      new SetLevelAction(this.owner.slot, board.kind, board.label).run();
      GameCanvas.sendDialogWating(Strings.pleaseWaitText());
   }
}
