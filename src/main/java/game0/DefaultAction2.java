package game0;

/**
 * Back from the mission list to the main menu.
 */
final class DefaultAction2 implements Action {

    @Override
    public void run() {
        GameCanvas.clean();
        Director.instance.show();
    }
}
