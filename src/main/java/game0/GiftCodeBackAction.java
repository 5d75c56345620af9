package game0;

/**
 * Closes the gift code screen and returns to the main menu.
 */
final class GiftCodeBackAction implements Action {

    @Override
    public void run() {
        GameCanvas.clean();
        Director.instance.show();
    }
}
