package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class GameObject implements Command2 {
    public void applyBullet(int a0, int a1, byte a2) {
    }
    public static void bulletHeight(byte a0) {
    }
    public static void bulletWidth(byte a0) {
    }
    public void draw(Graphics a0) {
    }
    public void setImage(Image a0) {
    }
    public void update() {
    }
    public boolean active;
    public int height;
    public int id;
    public int points;
    public static int trapType;
    public int width;
    public int x;
    public int y;
    GameObject(int p0, int p1, int p2, int p3, int p4) {
    }

    @Override
    public void run() {
    }
}
