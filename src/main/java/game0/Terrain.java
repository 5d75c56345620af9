package game0;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

public class Terrain {
    public static Image auraImage;
    public static int quadrant(int a0, int a1, short a2, short a3) {
        return 0;
    }
    public int update() {
        return 0;
    }
    public Terrain(int a0, int a1, byte a2) {
    }
    public Terrain(int a0, int a1, int a2, int a3, int a4) {
    }
    public int paint(Graphics a0) {
        return 0;
    }
}
