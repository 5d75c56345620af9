package game2;

/**
 * Spins the lucky wheel once with the chosen stake.
 */
final class SpinAction implements Command {
   @Override
   public final void execute() {
      if (LuckyWheel.instance != null) {
         PacketSender.getInstance().sendByteIntOp110((byte) 0, 1);
      }
   }
}
