package game3;

import javax.microedition.lcdui.Image;

public final class TimedImage2 {
    public Image image;
    public long time;

    public TimedImage2(long time, Image image) {
        this.time = time;
        this.image = image;
    }
}
