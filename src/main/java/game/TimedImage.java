/*
 * Pairs an image with a long time value, both set once in the constructor.
 */
package game;

import javax.microedition.lcdui.Image;

public final class TimedImage {
    public long time;
    public Image image;

    public TimedImage(final long time, final Image image) {
        this.time = time;
        this.image = image;
    }
}
