package game3;

/**
 * Switches the wheel between touch and key control.
 */
final class SpinOptionsAction implements Command2 {
    SpinOptionsAction() {
    }

    @Override
    public final void run() {
        SpinWheelScreen.touchMode = !SpinWheelScreen.touchMode;
    }
}
