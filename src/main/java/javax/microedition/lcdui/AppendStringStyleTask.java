package javax.microedition.lcdui;

import java.util.concurrent.CountDownLatch;

import lombok.RequiredArgsConstructor;

/**
 * Appends a styled text label to a screen on the game thread.
 */
@RequiredArgsConstructor
public final class AppendStringStyleTask
        implements Runnable {

    public final Displayable screen;
    public final String text;
    public final Panel panel;
    public final CountDownLatch latch;

    @Override
    public final void run() {
        Displayable.runAppendStringWithStyle(screen, text, panel, latch);
    }

}
