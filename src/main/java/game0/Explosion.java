package game0;

import javax.microedition.lcdui.Image;

public class Explosion {
    public static int drawRgbEnabled;
    public static int defaultKind;
    public Explosion(int a0, int a1, byte a2) {
    }
    public java.util.Vector x;
    public int y;
    public int width;
    public int height;
    public static int explosionWidth(byte a0) {
        return 0;
    }
    public static int explosionHeight(byte a0) {
        return 0;
    }
    public java.util.Vector destructible;
    public void damage(int a0, int a1, byte a2) {
    }
    public int[] shape;
    public java.util.Vector id;
    public void update() {
    }
    public Explosion(long a0, int a1, int a2, Object a3, boolean a4) {
    }
    public void setImage(Image a0) {
    }
}
