package game2;

/**
 * Sets the local player's shot power to the maximum.
 */
final class MaxPowerAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
      EntityList.entities[BattleScreen.localPlayerIndex].force = Character.maxPower;
   }
}
