/*
 * Command that sends its fixed integer with byte code 1 through the packet sender.
 */
package game2;

final class SendOrderAction implements Command {
	private final int value;
	SendOrderAction(int value) {
		this.value = value;
	}

	@Override
	public final void execute() {
		PacketSender.getInstance().sendByteIntOp1((byte) 1, this.value);
	}
}
