package javax.microedition.lcdui;

import java.util.concurrent.CountDownLatch;

import lombok.RequiredArgsConstructor;

/**
 * Adds a command's button to a screen on the game thread.
 */
@RequiredArgsConstructor
public final class AddCommandTask
        implements Runnable {

    public final Displayable screen;
    public final Command command;
    public final CountDownLatch latch;

    @Override
    public final void run() {
        Displayable.runAddCommand(screen, command, latch);
    }

}
