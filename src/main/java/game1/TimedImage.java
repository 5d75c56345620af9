package game1;

import javax.microedition.lcdui.Image;

/**
 * An image paired with a time value.
 */
public final class TimedImage
{
    public Image image;
    public long time;

    public TimedImage(Image image, long time)
    {
        this.image = image;
        this.time = time;
    }
}
