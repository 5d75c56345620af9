/*
 * Keeps a list of Geometry effects, adds new ones under caps set by GameScreen.gameMode and the
 * effect type, and updates and paints them in list order. spawn and spawnWith compare the whole
 * list size against a cap before adding, while add has no cap. The other methods only forward to
 * these.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EffectManager {
	private Vector effects = new Vector();

	public final void updateAll() {
		int i = 0;

		// size() is read on every pass, so an effect added during an update is also updated in the
		// same pass.
		while (i < this.effects.size()) {
			Geometry effect = (Geometry) this.effects.elementAt(i);
			effect.update();
			++i;
		}

	}

	public final void spawn(int posX, int posY, byte effectIdx) {
		int maxEffects;
		if (GameScreen.gameMode == 1) {
			maxEffects = 20;
		} else {
			maxEffects = 300;
		}

		if (GameScreen.gameMode == 2) {
			maxEffects = 0;
		}

		// The cap counts effects of every type. Example: in mode 2 the mode cap is 0, but effect 5
		// gets 30 below and can still be added, while effect 7 never can.
		int count = this.effects.size();
		// only these effect types keep the limit of the game mode
		if (effectIdx != 7 && effectIdx != 13 && effectIdx != 19 && effectIdx != 21) {
			maxEffects = 30;
		}

		if (count < maxEffects) {
			if (effectIdx == 4) {
				// effect 4 is spawned only about half of the time
				if (GameUtil.randomInt(2) == 0) {
					this.effects.addElement(new Geometry(posX, posY, effectIdx));
				}
			} else {
				this.effects.addElement(new Geometry(posX, posY, effectIdx));
			}
		}
	}

	public final void spawnWith(int posX, int posY, int dx, int dy, byte effectIdx) {
		int maxEffects;
		if (GameScreen.gameMode == 1) {
			maxEffects = 20;
		} else if (GameScreen.gameMode == 2) {
			maxEffects = 10;
		} else {
			maxEffects = 100;
		}

		// Except for type 10, every type is checked against the same cap: 20 in mode 1, 10 in mode
		// 2 and 100 otherwise.
		if (effectIdx == 10) {
			// effect 10 is always added, regardless of the limit
			this.effects.addElement(new Geometry(posX, posY, dx, dy, effectIdx));
		} else if (effectIdx != 6 && effectIdx != 8 && effectIdx != 9 && effectIdx != 12) {
			if (this.effects.size() < maxEffects) {
				this.effects.addElement(new Geometry(posX, posY, dx, dy, effectIdx));
				return;
			}
		} else if (this.effects.size() < maxEffects) {
			this.effects.addElement(new Geometry(posX, posY, dx, dy, effectIdx));
		}
	}

	public final void add(int posX, int posY, int dx, int dy, int effectIdx) {
		this.effects.addElement(new Geometry(posX, posY, dx, dy, effectIdx));
	}

	/**
	 * Vector.removeElement drops only the first equal element, and does nothing if there is none.
	 */
	public final void remove(Geometry effect) {
		this.effects.removeElement(effect);
	}

	public final void drawAll(Graphics g) {
		int i = 0;

		while (i < this.effects.size()) {
			Geometry effect = (Geometry) this.effects.elementAt(i);
			effect.paint(g);
			++i;
		}

	}

	// The names the screens and shots call.
	public final void update() {
		updateAll();
	}

	public final void paint(Graphics g) {
		drawAll(g);
	}

	public final void draw(Graphics g) {
		drawAll(g);
	}

	/**
	 * The overload decides the cap: a byte type reaches spawnWith and its limits, while an int
	 * type reaches add with none.
	 */
	public final void emit(int posX, int posY, int dx, int dy, byte effectIdx) {
		spawnWith(posX, posY, dx, dy, effectIdx);
	}

	public final void emit(int posX, int posY, int dx, int dy, int effectIdx) {
		add(posX, posY, dx, dy, effectIdx);
	}

	public final void spawnLine(int posX, int posY, int dx, int dy, int effectIdx) {
		add(posX, posY, dx, dy, effectIdx);
	}
}
