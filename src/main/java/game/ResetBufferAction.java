/*
 * Action that resets an Assets object, zeroes the first entry of its buffer, then sets its dirty
 * flag.
 */
package game;

final class ResetBufferAction implements Action {

	private Assets owner;


	ResetBufferAction(Assets owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		this.owner.reset();
		Assets assets;
		(assets = this.owner).buffer[0] = 0;

		int i;
		for(i = 0; i < 5; ++i) {
			assets.buffer[0] = 0;
		}

		assets.dirty = true;
	}
}
