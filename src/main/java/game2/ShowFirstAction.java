package game2;

/**
 * Shows the first entry's details.
 */
final class ShowFirstAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
      PacketSender.getInstance().requestProfile(TerrainMidlet.myInfo.userId);
   }
}
