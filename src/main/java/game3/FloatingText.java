package game3;

import javax.microedition.lcdui.Graphics;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class FloatingText {
    public void draw(Graphics a0) {
    }
    public void update() {
    }
    public boolean started;
}
