package javax.microedition.lcdui;

import lombok.RequiredArgsConstructor;

/**
 * Decodes encoded image bytes into the image's texture on the game thread.
 */
@RequiredArgsConstructor
public final class DecodeTask
        implements Runnable {

    public final byte[] data;
    public final int offset;
    public final int length;
    public final Image image;
    public final boolean[] finished;

    @Override
    public final void run() {
        Image.loadBytes(data, offset, length, image, finished);
    }

}
