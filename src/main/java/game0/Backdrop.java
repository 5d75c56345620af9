package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The scenery behind the menus and the battle: sky, sun, clouds and the two water layers whose
 * tops (surfaceY, deepY) the bullets test against. One Backdrop of a level's kind is made per
 * battle map.
 */
public class Backdrop {
    public static Image cursorImage = GameScreen.image("/arrow.png");
    public static Image cloudImage = GameScreen.image("/bg/cloud.png");
    public static Image topImage = GameScreen.image("/bg/top.png");
    public static Image sparkImage = GameScreen.image("/bg/spark.png");
    public static Image columnImage = GameScreen.image("/bg/pillar.png");
    public static Image sunImage = GameScreen.image("/bg/sun.png");
    public static Image topLayer = GameScreen.image("/bg/top.png");
    public static Image bottomLayer = GameScreen.image("/bg/bottom.png");
    /** The intro's animation strip, dropped once the intro ends. */
    public static Image image;
    public static int surfaceY;
    public static int deepY;
    public static int height;
    public int x;
    public int y;
    private final byte kind;

    public Backdrop(byte kind) {
        this.kind = kind;
    }

    /** Sky and sun. */
    public static void drawBack(Graphics g) {
        g.setColor(0x64CFFD);
        g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        g.drawImage(sunImage, GameCanvas.wdith - 40, 40, 3);
    }

    public static void drawBackground(Graphics g) {
        drawBack(g);
    }

    /** Clouds over the sky. */
    public static void drawBackgroundDetails(Graphics g) {
        g.drawImage(cloudImage, GameCanvas.wdith / 4, 60, 3);
        g.drawImage(cloudImage, GameCanvas.wdith * 3 / 4, 100, 3);
    }

    /** The water layers along the bottom. */
    public static void drawFront(Graphics g) {
        g.drawImage(topLayer, 0, surfaceY, 0);
        g.drawImage(bottomLayer, 0, deepY, 0);
    }

    public static void draw(Graphics g) {
        drawBack(g);
        drawBackgroundDetails(g);
    }

    public static void paint(Graphics g) {
        draw(g);
        drawFront(g);
    }

    /** The water's waves move one pixel a tick. */
    public void update() {
        this.x = (this.x + 1) % Math.max(1, GameCanvas.wdith);
    }
}
