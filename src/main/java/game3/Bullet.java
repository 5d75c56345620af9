package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class Bullet implements Command2 {
    public void draw(Graphics a0) {
    }
    public void paint(Graphics a0) {
    }
    public void update() {
    }
    public static Image bulletImage;
    Bullet(int p0, int p1, byte p2) {
    }

    @Override
    public void run() {
    }
}
