/*
 * Sets the open wheel screen's pressed flag and a press hold of 21; does nothing without one.
 */
package game1;

/**
 * Spins the lucky wheel once.
 */
final class SpinPanelAction implements Action {
    SpinPanelAction() {
    }

    @Override
    public void run() {
        if (WheelScreen.instance != null) {
            WheelScreen.instance.pressed = true;
            WheelScreen.instance.pressHold = 21;
        }
    }
}
