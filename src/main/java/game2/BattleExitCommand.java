package game2;

/**
 * Leaves the battle after the player confirmed it.
 */
final class BattleExitCommand implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
      PacketSender.getInstance().sendLeave();
   }
}
