package javax.microedition.lcdui;

import java.util.concurrent.CountDownLatch;

import lombok.RequiredArgsConstructor;

/**
 * Builds a screen's stage on the game thread and releases the waiting constructor.
 */
@RequiredArgsConstructor
public final class InitStageTask
        implements Runnable {

    public final Displayable screen;
    public final String title;
    public final CountDownLatch latch;

    @Override
    public final void run() {
        Displayable.runInit(screen, title, latch);
    }

}
