package game;

/**
 * Sends a type-1 query with the selected bet item's id and the current bet through the owner's
 * target.
 */
final class SendQueryAction implements Action {
   private StateCheckAction owner;

   SendQueryAction(StateCheckAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.target.sendQuery((byte)1, BetScreen.getSelectedItem().id, BetScreen.bet);
   }
}
