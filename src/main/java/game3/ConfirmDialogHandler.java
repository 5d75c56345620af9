package game3;

/**
 * The lucky-wheel confirmation: which screen is waiting for the answer.
 */
final class ConfirmDialogHandler {
    final SpinScreen screen;

    ConfirmDialogHandler(SpinScreen screen) {
        this.screen = screen;
    }
}
