package game0;

/**
 * Back from a screen to the main menu.
 */
final class BackToMainAction implements Action {

    @Override
    public void run() {
        GameCanvas.clean();
        Director.instance.show();
    }
}
