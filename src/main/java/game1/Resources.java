package game1;

import javax.microedition.lcdui.Image;

/**
 * Battle art shared by the players, and the quadrant helper of the split shots.
 */
public final class Resources {
    public static Image auraImage = BaseScreen.load("/effect/aura.png");

    private Resources() {
    }

    /** Which side of (x, y) the point (px, py) lies on: 0 right, 1 left, 2 below, 3 above. */
    public static int quadrant(int x, int y, short px, short py) {
        return Geometry.direction(x, y, px, py);
    }
}
