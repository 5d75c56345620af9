package app.ui;

import input.InputManager;

import java.util.ArrayDeque;

/**
 * Key presses and releases posted by the on-screen keypad, handed to the current canvas once per
 * frame before it paints, in the order they were posted.
 */
public final class InputPoller {
    private InputPoller() {}

    private static final ArrayDeque<int[]> pending = new ArrayDeque<>();

    public static synchronized void post(int keyCode, boolean pressed) {
        pending.add(new int[] {keyCode, pressed ? 1 : 0});
    }

    public static void poll() {
        int[] event;
        while ((event = next()) != null) {
            if (InputManager.gameInput == null) continue;
            if (event[1] == 1) InputManager.gameInput.dispatchKeyPressed(event[0]);
            else InputManager.gameInput.dispatchKeyReleased((byte) event[0]);
        }
    }

    private static synchronized int[] next() {
        return pending.poll();
    }
}
