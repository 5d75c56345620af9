/*
 * Runnable queued by Displayable.close that removes the screen's stage from input and disposes it
 * when run.
 */
package javax.microedition.lcdui;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class CloseTask
        implements Runnable {

    public final Displayable screen;

    @Override
    public final void run() {
        Displayable.runClose(screen);
    }

}
