package game3;

import javax.microedition.lcdui.v;

/**
 * Pairs an image with a long time value passed in by the caller.
 */
public final class TimedImage
{
    public v image;
    public long time;

    public TimedImage(v img, long duration) {
        image = img;
        time = duration;
    }
}
