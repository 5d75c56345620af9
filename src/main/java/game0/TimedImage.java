package game0;

import javax.microedition.lcdui.ScreenImage;

public final class TimedImage {
    public long time;
    public ScreenImage image;

    public TimedImage(long time, ScreenImage image) {
        this.time = time;
        this.image = image;
    }
}
