package javax.microedition.lcdui;

import java.util.concurrent.CountDownLatch;

import lombok.RequiredArgsConstructor;

/**
 * Appends a text label to a screen on the game thread.
 */
@RequiredArgsConstructor
public final class AppendStringTask
        implements Runnable {

    public final Displayable screen;
    public final String text;
    public final CountDownLatch latch;

    @Override
    public final void run() {
        Displayable.runAppendLabel(screen, text, latch);
    }

}
