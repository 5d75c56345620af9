package game3;

/**
 * Switches the wheel between touch and key control.
 */
final class TouchControlToggleAction implements CommandAction {
    TouchControlToggleAction() {
    }

    @Override
    public final void run() {
        GameCanvas.isTouch = !GameCanvas.isTouch;
    }
}
