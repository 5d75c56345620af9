package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class Background {
    public static void draw(Graphics a0) {
    }
    public static void drawBackground(Graphics a0) {
    }
    public static void drawForeground(Graphics a0) {
    }
    public static void drawOverlay(byte a0, Graphics a1) {
    }
    public static void paint(Graphics a0) {
    }
    public static void paintHills(Graphics a0) {
    }
    public static void paintSky(Graphics a0) {
    }
    public static void reset() {
    }
    public void update() {
    }
    public static Image bottomImage;
    public static int cloud;
    public static Image decorImage;
    public static int effectType;
    public static Image groundImage;
    public static int groundY;
    public static int horizonY;
    public static Image logoImage;
    public int offsetX;
    public int offsetY;
    public static Image poleImage;
    public static Image riderImage;
    public static Image sparkImage;
    public static int sun;
    public static int thresholdY;
    public static Image topImage;
    Background(byte p0) {
    }
}
