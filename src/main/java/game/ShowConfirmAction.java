/*
 * Asks to confirm a reset: accepting runs ResetStatsAction and declining runs CloseAction, both on
 * the same assets.
 */
package game;

final class ShowConfirmAction implements Action {
   private Assets assets;

   ShowConfirmAction(Assets assets) {
      this.assets = assets;
   }

   @Override
   public final void execute() {
      Assets target = this.assets;
      GameCanvas.showConfirm(Strings.resetConfirmText(), new ResetStatsAction(target), new CloseAction(target));
   }
}
