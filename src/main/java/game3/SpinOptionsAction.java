package game3;

/**
 * Switches the wheel between touch and key control.
 */
final class SpinOptionsAction implements CommandAction {
    SpinOptionsAction() {
    }

    @Override
    public final void run() {
        GameCanvas.isTouch = !GameCanvas.isTouch;
    }
}
