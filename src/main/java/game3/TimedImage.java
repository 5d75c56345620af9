/*
 * Pairs an image with a long time value given at construction.
 */
package game3;

import javax.microedition.lcdui.Image;

public final class TimedImage
{
    public Image image;
    public long time;

    public TimedImage(Image img, long duration) {
        image = img;
        time = duration;
    }
}
