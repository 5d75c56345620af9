package game2;

/**
 * Enters the chosen player's room.
 */
final class MenuEntryAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
      PacketSender.getInstance().sendGuardedEmptyOp23();
   }
}
