package game3;

import javax.microedition.lcdui.Graphics;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class Widget {
    public void paint(Graphics a0) {
    }
}
