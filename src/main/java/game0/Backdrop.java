package game0;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

public class Backdrop {
    public static void draw(Graphics a0) {
    }
    public static Image cursorImage;
    public static void drawBack(Graphics a0) {
    }
    public static Image cloudImage;
    public static Image topImage;
    public static void drawFront(Graphics a0) {
    }
    public static Image sparkImage;
    public static Image columnImage;
    public static Image image;
    public static void drawBackground(Graphics a0) {
    }
    public static void drawBackgroundDetails(Graphics a0) {
    }
    public static void paint(Graphics a0) {
    }
    public static int surfaceY;
    public static int deepY;
    public void update() {
    }
    public static Image topLayer;
    public static Image bottomLayer;
    public Backdrop(byte a0) {
    }
    public int x;
    public int y;
    public static Image sunImage;
    public static int height;
}
