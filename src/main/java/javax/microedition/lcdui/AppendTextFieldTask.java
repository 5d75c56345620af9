package javax.microedition.lcdui;

import java.util.concurrent.CountDownLatch;

import lombok.RequiredArgsConstructor;

/**
 * Appends a text field item's widgets to a screen on the game thread.
 */
@RequiredArgsConstructor
public final class AppendTextFieldTask
        implements Runnable {

    public final Displayable screen;
    public final TextFieldItem item;
    public final CountDownLatch latch;

    @Override
    public final void run() {
        Displayable.runAppendTextField(screen, item, latch);
    }

}
