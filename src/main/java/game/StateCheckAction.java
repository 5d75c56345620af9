package game;

/** The bet table's spin command: asks once, then sends the selected bet; no second spin while one runs. */
final class StateCheckAction implements Action {
   final BetScreen owner;
   final BetScreen target;

   StateCheckAction(BetScreen screen) {
      this.owner = screen;
      this.target = screen;
   }

   @Override
   public final void execute() {
      if (this.owner.busy) {
         return;
      }
      GameCanvas.showConfirm(Strings.spinText(), new SendQueryAction(this), new ClearFlagCallback(this));
   }
}
