/*
 * Releases a screen lock by clearing the owner's busy flag and then calling GameCanvas.clean.
 */
package game2;

final class ClearLockAction implements Command {

	private ButtonClickAction button;

	ClearLockAction(ButtonClickAction button) {
		this.button = button;
	}

	@Override
	public final void run() {
		button.owner.busy = false;
		GameCanvas.clean();
	}
}
