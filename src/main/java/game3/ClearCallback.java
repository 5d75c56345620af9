/*
 * Resets the held sprite sheet, zeroes the first byte of its buffer, and then sets the sheet's
 * dirty flag.
 */
package game3;

final class ClearCallback implements CommandAction {
	private SpriteSheet screen;

	ClearCallback(SpriteSheet screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		this.screen.reset();
		byte[] iadata;
		SpriteSheet sheet = this.screen;
		int activeEffectId=0;
		for (; activeEffectId<5; activeEffectId++) {
			iadata = sheet.buffer;
			iadata[0]=0;
			(iadata)[0] = 0;
		}
		sheet.dirty=true;
	}
}
