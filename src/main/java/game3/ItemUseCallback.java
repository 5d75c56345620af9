/*
 * When run, sends the server a byte code of 1 followed by the stored item id.
 */
package game3;

final class ItemUseCallback implements CommandAction {
	private final int itemId;

	ItemUseCallback(int itemId) {
		this.itemId = itemId;
	}

	@Override
	public final void run() {
		ServerMessages.getInstance().sendByteInt(
				(byte) 1, this.itemId);
	}
}
