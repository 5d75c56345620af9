package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The backdrops: the shared images and backgrounds of the menu screens (static), and, made per
 * map from its theme, the sky and the far layers behind a battle map.
 */
public class Assets {
    public static Image splashImage = load("/splash.png");
    public static Image cloudImage = load("/cloud.png");
    public static Image sunImage = load("/sun.png");
    public static Image sparkleImage = load("/sparkle.png");
    public static Image decorImage = load("/decor.png");
    public static Image hookImage = load("/hook.png");
    public static Image columnImage = load("/column.png");
    public static Image carrierImage = load("/carrier.png");
    /** The two far layers of a battle map. */
    public static Image upperLayer = load("/map/upper.png");
    public static Image lowerLayer = load("/map/lower.png");
    /** Height of the map's ground line and of its water line. */
    public static int surfaceY;
    public static int splashY = 10000;
    /** Theme of the map in play; themes 2 and 10 have snow. */
    public static int subMenuIndexC;

    private static final int[] SKY = {0x77d2ff, 0xf0a050, 0x203060, 0x9fd8f0, 0xc0e8ff, 0x60a0d0,
            0x80c0a0, 0xd0d0ff, 0xffc080, 0x404070, 0xe0f0ff};

    public int type;
    public int layer;
    public int offset;

    public Assets(byte type) {
        this.type = type;
        subMenuIndexC = type;
    }

    private static Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    /** A map with no theme of its own gets the default sky. */
    public static void loadDefault() {
        SpriteRegistry.currentLevel = new Assets((byte) 0);
    }

    /** The sky and far layers of this map, scrolled slower than the camera. */
    public void draw(Graphics g) {
        g.setColor(SKY[(this.type & 0xff) % SKY.length]);
        g.fillRect(BulletManager.cameraX, BulletManager.cameraY, GameCanvas.wdith, GameCanvas.hieght);
        int y = surfaceY + this.offset;
        if (upperLayer != null && this.layer >= 0) {
            g.drawImage(upperLayer, BulletManager.cameraX - BulletManager.cameraX / 4, y - upperLayer.getHeight(), 0);
        }
        if (lowerLayer != null) {
            g.drawImage(lowerLayer, BulletManager.cameraX - BulletManager.cameraX / 2, y, 0);
        }
    }

    /** Runs each tick with the map's pieces (SpriteRegistry.destroyAll); the layers stay. */
    public void release() {
    }

    /** Water over the bottom of maps of type 2. */
    public static void drawLevelOverlay(byte levelType, Graphics g) {
        if (levelType == 2 && splashY < SpriteRegistry.mapHeight) {
            g.setColor(0x2060c0);
            g.fillRect(BulletManager.cameraX, splashY, GameCanvas.wdith, SpriteRegistry.mapHeight - splashY);
        }
    }

    // ---- menu backgrounds ----

    public static void fillBackground(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setColor(0x77d2ff);
        g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    }

    /** Sky, sun, clouds and a green hill. */
    public static void drawLandscape(Graphics g) {
        if (sunImage != null) {
            g.drawImage(sunImage, GameCanvas.wdith - 20, 20, 24);
        }
        if (cloudImage != null) {
            g.drawImage(cloudImage, 10, 30, 0);
        }
        g.setColor(0x3c9c3c);
        g.fillRect(0, GameCanvas.hieght - 40, GameCanvas.wdith, 40);
    }

    public static void drawBackdrop(Graphics g) {
        fillBackground(g);
    }

    public static void drawBackground(Graphics g) {
        fillBackground(g);
        drawLandscape(g);
    }

    public static void paintBackground(Graphics g) {
        drawBackground(g);
    }

    public static void drawBase(Graphics g) {
        drawBackground(g);
    }

    public static void drawFrame(Graphics g) {
        drawBackground(g);
    }

    public static void drawTiles(Graphics g) {
        drawBackground(g);
    }

    public static void clearScreen(Graphics g) {
        fillBackground(g);
    }

    /** A dark veil over the screen, under a dialog. */
    public static void paintOverlay(Graphics g) {
        g.setColor(0x17393e);
        g.fillRect(0, GameCanvas.hieght - BaseScreen2.footerHeight, GameCanvas.wdith, BaseScreen2.footerHeight);
    }
}
