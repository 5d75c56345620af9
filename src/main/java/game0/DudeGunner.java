package game0;

import javax.microedition.lcdui.Graphics;

public class DudeGunner {
    public static boolean inMatch;
    public static void drawHat(Graphics a0, byte a1, int a2, int a3, int a4, int a5, Object a6) {
    }
}
