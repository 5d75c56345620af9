package game3;

import javax.microedition.lcdui.Image;

/**
 * The small interface pictures (arrows, frame corners) used when the graphics setting is not the
 * lowest; load() reads them.
 */
final class TileMap {
    public static int screenHeight;

    public void load() {
        Image[] icons = new Image[4];
        for (int i = 0; i < icons.length; i++) {
            try {
                icons[i] = Image.createImage("/tile" + i + ".png");
            } catch (Exception e) {
            }
        }
        PlayerMapScreen.tileIcons = icons;
    }
}
