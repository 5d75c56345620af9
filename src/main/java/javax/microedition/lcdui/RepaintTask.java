/*
 * Runnable that advances the given screen's stage by the frame delta and draws it when run.
 */
package javax.microedition.lcdui;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class RepaintTask
        implements Runnable {

    public final Displayable screen;

    @Override
    public final void run() {
        Displayable.runRepaint(screen);
    }

}
