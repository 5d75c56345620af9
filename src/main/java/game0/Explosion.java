package game0;

import javax.microedition.lcdui.Image;

public class Explosion {
    public static boolean drawRgbEnabled;
    public static int defaultKind;
    public Explosion(int a0, int a1, byte a2) {
    }
    public int x;
    public int y;
    public int width;
    public int height;
    public static int explosionWidth(byte a0) {
        return 0;
    }
    public static int explosionHeight(byte a0) {
        return 0;
    }
    public boolean destructible;
    public void damage(int a0, int a1, byte a2) {
    }
    public int[] shape = new int[32];
    public long id;
    public void update() {
    }
    public Explosion(long a0, int a1, int a2, Object a3, boolean a4) {
    }
    public void setImage(Image a0) {
    }
    public int pixelAt(int a0, int a1) {
        return 0;
    }
}
