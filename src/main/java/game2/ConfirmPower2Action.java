package game2;

/**
 * Takes the second shot force the player typed.
 */
final class ConfirmPower2Action implements Command {
   @Override
   public final void execute() {
      try {
         EntityList.entities[BattleScreen.localPlayerIndex].forceTwo = Integer.parseInt(GameCanvas.fromInput.textField.getText().trim());
      } catch (NumberFormatException e) {
      }
      GameCanvas.clean();
   }
}
