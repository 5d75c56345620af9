package game;

import javax.microedition.lcdui.v;

public final class TimedImage {
    public long time;
    public v image;

    public TimedImage(final long time, final v image) {
        this.time = time;
        this.image = image;
    }
}
