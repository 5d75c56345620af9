/*
 * Command that sends the empty request produced by sendEmptyOpMinus4Alt.
 */
package game2;

final class SaveAction implements Command {
   @Override
   public final void execute() {
      PacketSender.getInstance().sendEmptyOpMinus4Alt();
   }
}
