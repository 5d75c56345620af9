/*
 * Command that reloads the owning image assets, zeroes the first byte of their buffer and marks
 * them loaded.
 */
package game2;

final class ResetAction2 implements Command {
	private ImageAssets owner;
	ResetAction2(ImageAssets owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		this.owner.reload();
		ImageAssets assets = this.owner;
		for (int i = 0; i < 5; i++) {
			byte[] buffer = assets.buffer;
			buffer[0] = 0;
			buffer[0] = 0;
		}
		assets.loaded = true;
	}
}
