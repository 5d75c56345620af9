package javax.microedition.lcdui;

import lombok.RequiredArgsConstructor;

/**
 * Decodes encoded image bytes and cuts them into tiles on the render thread.
 */
@RequiredArgsConstructor
public final class TileDecodeTask
        implements Runnable {

    public final byte[] data;
    public final int offset;
    public final int length;
    public final boolean[] finished;
    public final Image image;
    public final int imageId;

    @Override
    public final void run() {
        Image.loadTiles(data, offset, length, finished, image, imageId);
    }

}
