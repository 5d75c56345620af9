/*
 * An action that sends a dialog of the bet text followed by BetScreen's static bet.
 */
package game;

final class BetAction implements Action {
   private final BetScreen owner;

   BetAction(BetScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.sendDialog(Strings.betText() + " " + BetScreen.bet);
   }
}
