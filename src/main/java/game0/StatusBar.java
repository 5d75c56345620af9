package game0;

import javax.microedition.lcdui.Graphics;

public class StatusBar {
    public static void draw(Graphics a0, int a1, int a2) {
    }
}
