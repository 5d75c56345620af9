/*
 * Keeps a list of Effect objects that is updated and painted in insertion order, with add methods
 * that cap how far the list grows according to GameState.screenMode and the effect's type or size.
 * updateAll and paintAll walk the whole Vector by index, and update, draw and paint simply
 * delegate to them. Entries leave the list only through removeEffect. spawnEffect goes through
 * addEffect, spawnDebris and addParticle go through addEffectLimited, and addEffectUnlimited and
 * addBeam append with no cap.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EffectManager {
    /**
     * Shared by every add, update and paint method; insertion order is the order in which effects
     * update and draw.
     */
    private Vector effects = new Vector();

    public final void updateAll() {
        int i;
        for(i = 0; i < this.effects.size(); ++i) {
            ((Effect)this.effects.elementAt(i)).update();
        }

    }

    public final void addEffect(int x, int y, byte type) {
        int max;
        // Cap for the four types named below: 20 in screen mode 1 and 300 otherwise, then forced
        // to 0 in mode 2, so those types are never added in mode 2.
        if(GameState.screenMode == 1) {
            max = 20;
        } else {
            max = 300;
        }

        if(GameState.screenMode == 2) {
            max = 0;
        }

        // only these types follow the detail-level cap; all others are capped at 30
        if(this.effects.size() < (type == 7 || type == 13 || type == 19 || type == 21?max:30)) {
            // Type 4 is also held to the 30 cap, and even under it is added only when
            // GameUtils.randomInt(2) returns 0.
            if(type == 4) {
                if(GameUtils.randomInt(2) == 0) {
                    this.effects.addElement(new Effect(x, y, type));
                }
            } else {
                this.effects.addElement(new Effect(x, y, type));
            }
        }

    }

    /**
     * Size 10 always goes in; every other size is added only while the list holds fewer than 100
     * effects, or 20 in screen mode 1, or 10 in mode 2.
     */
    public final void addEffectLimited(int x, int y, int subType, int type, byte size) {
        byte max = 100;
        if(GameState.screenMode == 1) {
            max = 20;
        } else if(GameState.screenMode == 2) {
            max = 10;
        }

        if(size == 10) {
            this.effects.addElement(new Effect(x, y, subType, type, size));
        } else if(size == 6 || size == 8 || size == 9 || size == 12) {
            if(this.effects.size() < max) {
                this.effects.addElement(new Effect(x, y, subType, type, size));
            }
        } else if(this.effects.size() < max) {
            this.effects.addElement(new Effect(x, y, subType, type, size));
        }

    }

    public final void addEffectUnlimited(int x, int y, int subType, int type, int size) {
        this.effects.addElement(new Effect(x, y, subType, type, size));
    }

    public final void removeEffect(Effect effect) {
        this.effects.removeElement(effect);
    }

    public final void paintAll(Graphics g) {
        int i;
        for(i = 0; i < this.effects.size(); ++i) {
            ((Effect)this.effects.elementAt(i)).paint(g);
        }

    }

    public final void update() {
        updateAll();
    }

    public final void draw(Graphics g) {
        paintAll(g);
    }

    public final void paint(Graphics g) {
        paintAll(g);
    }

    public final void spawnEffect(int x, int y, byte type) {
        addEffect(x, y, type);
    }

    public final void spawnDebris(int x, int y, int subType, int type, byte size) {
        addEffectLimited(x, y, subType, type, size);
    }

    /** A line of effects from (x1, y1) to (x2, y2), one every 10 pixels. */
    public final void addBeam(int x1, int y1, int x2, int y2, int type) {
        // Steps come from the longer axis, so (0,0) to (35,0) gives 3 steps and 4 effects at x 0,
        // 11, 23 and 35 after integer division. A zero-length beam yields one effect at the start.
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 10;
        for (int i = 0; i <= steps; i++) {
            int x = steps == 0 ? x1 : x1 + (x2 - x1) * i / steps;
            int y = steps == 0 ? y1 : y1 + (y2 - y1) * i / steps;
            this.effects.addElement(new Effect(x, y, (byte) type));
        }
    }

    public final void addParticle(int x, int y, int subType, int type, byte size) {
        addEffectLimited(x, y, subType, type, size);
    }
}
