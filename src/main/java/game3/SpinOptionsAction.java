package game3;

/**
 * Switches the wheel between touch and key control.
 */
final class SpinOptionsAction implements Command2 {
    SpinOptionsAction() {
    }

    @Override
    public final void run() {
        GameCanvas.isTouch = !GameCanvas.isTouch;
    }
}
