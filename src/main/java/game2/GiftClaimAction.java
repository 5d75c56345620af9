/*
 * Claims the gift in the grid screen's cursor slot. animating is always set, but nothing else
 * happens unless animTimer is 0.
 */
package game2;

final class GiftClaimAction implements Command {

	GiftClaimAction(GridMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		new StringBuffer("[ho] gift thu ").append(this.screen.cursor).append(" = ")
				.append(this.screen.slotIds[this.screen.cursor]);
		this.screen.animating = true;
		if (this.screen.animTimer == 0) {
			if (this.screen.slotIds[this.screen.cursor] != -1) {
				// Marking the slot -1 means a second press on it sends no further claim, though
				// flag still counts the press.
				this.screen.slotIds[this.screen.cursor] = -1;
				this.screen.slots[this.screen.cursor] = new AnimatedIcon();
				this.screen.slots[this.screen.cursor].running = true;
				// The cursor index goes to the server as a single byte.
				PacketSender.getInstance().sendByteOpMinus17((byte) screen.cursor);
			}
			this.screen.flag++;
		}
	}

	private GridMenuScreen screen;
}
