package game0;

/**
 * Back from the level list to the main menu.
 */
final class LevelListBackAction implements Action {

    @Override
    public void run() {
        GameCanvas.clean();
        Director.instance.show();
    }
}
