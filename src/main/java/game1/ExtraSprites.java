package game1;

import javax.microedition.lcdui.Image;

/**
 * The balloon a player floats up with.
 */
public final class ExtraSprites {
    public static Image balloonImage = BaseScreen.load("/item/bongbong.png");

    private ExtraSprites() {
    }
}
