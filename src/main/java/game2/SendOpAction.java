/*
 * Command that sends an op-56 byte packet carrying 4.
 */
package game2;

final class SendOpAction implements Command {
    SendOpAction() {
    }

    @Override
    public final void execute() {
        PacketSender.getInstance().sendByteOp56(4);
    }
}
