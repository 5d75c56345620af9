package javax.microedition.lcdui;

import java.util.concurrent.CountDownLatch;

import lombok.RequiredArgsConstructor;

/**
 * Appends a choice item's check boxes to a screen on the game thread.
 */
@RequiredArgsConstructor
public final class AppendChoiceTask
        implements Runnable {

    public final Displayable screen;
    public final ChoiceItem item;
    public final CountDownLatch latch;

    @Override
    public final void run() {
        Displayable.runAppendItems(screen, item, latch);
    }

}
