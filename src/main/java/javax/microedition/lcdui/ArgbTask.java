package javax.microedition.lcdui;

import lombok.RequiredArgsConstructor;

/**
 * Builds the image's texture from ARGB pixels on the game thread.
 */
@RequiredArgsConstructor
public final class ArgbTask
        implements Runnable {

    public final int width;
    public final int height;
    public final Image image;
    public final int[] pixels;
    public final boolean[] finished;

    @Override
    public final void run() {
        Image.fromPixels(width, height, image, pixels, finished);
    }

}
