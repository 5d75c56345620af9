package game;

import javax.microedition.lcdui.Image;

/** A web or object a shot leaves on the map: a terrain piece that other shots can hit. */
public final class MapObject extends MapPiece {
    public static Image defaultKind = Image.createImage("/item/bongbong.png");

    public MapObject(long id, int x, int y, Image image, boolean active) {
        super(id, x, y, image, active);
    }
}
