package game0;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

public class Background {
    public static void paint(Graphics a0) {
    }
    public static void draw(Graphics a0) {
    }
    public static Image monsterImage;
}
