/*
 * Command that sends PacketSender's op-56 byte packet with the value 2.
 */
package game2;

final class ScreenOpenAction implements Command {

    @Override
    public final void run() {
        PacketSender.getInstance().sendByteOp56(2);
    }
}
