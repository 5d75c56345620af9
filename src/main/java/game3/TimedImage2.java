package game3;

import javax.microedition.lcdui.v;

public final class TimedImage2 {
    public v image;
    public long time;

    public TimedImage2(long time, v image) {
        this.time = time;
        this.image = image;
    }
}
