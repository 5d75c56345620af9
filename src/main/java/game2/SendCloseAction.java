/*
 * Command that sends an op-56 byte packet carrying 8.
 */
package game2;

final class SendCloseAction implements Command {
    SendCloseAction() {
    }

    @Override
    public final void execute() {
        PacketSender.getInstance().sendByteOp56(8);
    }
}
