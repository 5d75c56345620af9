package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Backgrounds. The static part draws the menus' sky, hills and ground and holds the shared
 * pictures; an instance is the backdrop of one battle map (its kind picks the sky colour), drawn
 * behind the terrain with a slower parallax.
 */
public final class Background {
    private static final int[] SKY = {0x6BA8F2, 0x2C3E73, 0xF2A65A, 0x8FD0F0, 0x505A78, 0xC8E6F5};

    public static Image logoImage;
    public static Image topImage;
    public static Image bottomImage;
    public static Image groundImage;
    public static Image poleImage;
    public static Image riderImage;
    public static Image sparkImage;
    public static Image decorImage;
    public static Image cloud;
    public static Image sun;
    public static int groundY = 260;
    public static int horizonY;
    public static int thresholdY;
    public static int effectType;

    public int offsetX;
    public int offsetY;
    private final byte kind;
    private int drift;

    static {
        logoImage = load("/logo.png");
        topImage = load("/bg/top.png");
        bottomImage = load("/bg/bottom.png");
        groundImage = load("/bg/ground.png");
        poleImage = load("/bg/pole.png");
        riderImage = load("/bg/rider.png");
        sparkImage = load("/bg/spark.png");
        decorImage = load("/bg/decor.png");
        cloud = load("/bg/cloud.png");
        sun = load("/bg/sun.png");
    }

    public Background(byte kind) {
        this.kind = kind;
        effectType = kind;
    }

    private static Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    /** Map backdrop: sky, then the top and bottom pictures stacked above the horizon. */
    public void draw(Graphics g) {
        g.setColor(SKY[Math.abs(this.kind) % SKY.length]);
        g.fillRect(Camera.x, Camera.y, GameCanvas.wdith, GameCanvas.hieght);
        int x = Camera.x - Camera.x / 3 + this.offsetX + this.drift;
        int y = horizonY + this.offsetY;
        if (topImage != null && bottomImage != null) {
            for (int tile = x - x % topImage.getWidth() - topImage.getWidth(); tile < Camera.x + GameCanvas.wdith; tile += topImage.getWidth()) {
                g.drawImage(topImage, tile, y - bottomImage.getHeight(), 36);
                g.drawImage(bottomImage, tile, y, 36);
            }
        }
    }

    /** Clouds drift slowly on the map. */
    public void update() {
        this.drift = (this.drift + 1) % 2000;
    }

    public static void reset() {
        horizonY = ObjectManager.height;
        effectType = 0;
    }

    /** The menus' backdrop. */
    public static void paint(Graphics g) {
        paintSky(g);
        paintHills(g);
    }

    public static void paintSky(Graphics g) {
        g.setColor(SKY[0]);
        g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        if (sun != null) {
            g.drawImage(sun, GameCanvas.wdith - 20, 20, 24);
        }
    }

    public static void paintHills(Graphics g) {
        g.setColor(0x4C9A3C);
        g.fillRect(0, GameCanvas.hieght * 2 / 3, GameCanvas.wdith, GameCanvas.hieght / 3);
    }

    /** The login screen: sky and hills, then the ground strip. */
    public static void drawBackground(Graphics g) {
        paint(g);
    }

    public static void drawForeground(Graphics g) {
        if (groundImage != null) {
            for (int x = 0; x < GameCanvas.wdith; x += groundImage.getWidth()) {
                g.drawImage(groundImage, x, GameCanvas.hieght, 36);
            }
        } else {
            g.setColor(0x7A5230);
            g.fillRect(0, GameCanvas.hieght - 20, GameCanvas.wdith, 20);
        }
    }

    /** Map modes 1 and 2 tint the view (night, rain). */
    public static void drawOverlay(byte mode, Graphics g) {
        if (mode == 1 || mode == 2) {
            g.setColor(mode == 1 ? 0x000030 : 0x303040);
            for (int y = Camera.y; y < Camera.y + GameCanvas.hieght; y += 4) {
                g.drawLine(Camera.x, y, Camera.x + GameCanvas.wdith, y);
            }
        }
    }
}
