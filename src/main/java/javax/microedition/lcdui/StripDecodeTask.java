package javax.microedition.lcdui;

import lombok.RequiredArgsConstructor;

/**
 * Decodes encoded image bytes and cuts them into strips on the render thread.
 */
@RequiredArgsConstructor
public final class StripDecodeTask
        implements Runnable {

    public final byte[] data;
    public final int offset;
    public final int length;
    public final Image image;
    public final boolean[] finished;

    @Override
    public final void run() {
        Image.loadStrips(data, offset, length, image, finished);
    }

}
