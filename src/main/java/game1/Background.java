package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Backdrops. The static part paints the menus' sky and land and holds the shared scenery
 * images; a Background object is the current level's scene (its type picks the weather, its
 * position offsets the scenery), painted behind the map.
 */
public final class Background {
    public static Image topImage = BaseScreen.load("/map/top.png");
    public static Image bottomImage = BaseScreen.load("/map/bottom.png");
    public static Image cloudImage = BaseScreen.load("/map/cloud.png");
    public static Image sunImage = BaseScreen.load("/map/sun.png");
    public static Image carouselImage = BaseScreen.load("/map/carousel.png");
    public static Image hookImage = BaseScreen.load("/map/hook.png");
    public static Image railImage = BaseScreen.load("/map/rail.png");
    public static Image sparkImage = BaseScreen.load("/map/spark.png");
    public static Image treeImage = BaseScreen.load("/map/tree.png");

    /** Sky and land colours of the menus. */
    static final int SKY = 0x6fc3f2;
    static final int LAND = 0x4e8a2f;

    /** Map y where the background's land starts, and the scroll of the scenery images. */
    public static int horizonY;
    public static int scrollY;
    /** Height of the area weather falls through. */
    public static int height = 320;
    /** Type of the current scene; 2 and 10 bring snow. */
    public static int subMenuIndexC;

    public byte type;
    public int posX;
    public int posY;

    public Background(byte type) {
        this.type = type;
        subMenuIndexC = type;
    }

    public static void reset() {
        scrollY = 0;
        horizonY = MapManager.mapHeight;
        height = Math.max(GameCanvas.hieght, MapManager.mapHeight);
    }

    public static void drawSky(Graphics g) {
        g.setColor(SKY);
        g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        if (sunImage != null) {
            g.drawImage(sunImage, GameCanvas.wdith - 20, 20, 24);
        }
    }

    public static void drawLand(Graphics g) {
        int top = GameCanvas.hieght * 3 / 4;
        g.setColor(LAND);
        g.fillRect(0, top, GameCanvas.wdith, GameCanvas.hieght - top);
    }

    /** The menus' backdrop: sky over land. */
    public static void draw(Graphics g) {
        drawSky(g);
        drawLand(g);
    }

    public static void paintBack(Graphics g) {
        drawSky(g);
    }

    public static void paintFront(Graphics g) {
        drawLand(g);
    }

    /** The stage strip along the bottom of the map on stage levels. */
    public static void paintStage(byte stage, Graphics g) {
        g.setColor(stage % 2 == 0 ? 0x8a5a2b : 0x5a3a1b);
        g.fillRect(0, MapManager.mapHeight - 20, MapManager.mapWidth, 20);
    }

    /** The level's scene behind the map: sky, then the scenery images at their scroll. */
    public void paint(Graphics g) {
        g.setColor(SKY);
        g.fillRect(GameSettings.camX, GameSettings.camY, GameCanvas.wdith, GameCanvas.hieght);
        if (topImage != null) {
            g.drawImage(topImage, this.posX + GameSettings.camX / 2, this.posY + scrollY, 0);
        }
        if (bottomImage != null && topImage != null) {
            g.drawImage(bottomImage, this.posX + GameSettings.camX / 3, this.posY + scrollY + topImage.getHeight(), 0);
        }
    }
}
