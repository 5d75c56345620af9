package game0;

/**
 * Back from the grid to the main menu.
 */
final class DefaultAction implements Action {

    @Override
    public void run() {
        GameCanvas.clean();
        Director.instance.show();
    }
}
