package game0;

/**
 * Back from the mission list to the main menu.
 */
final class MissionListBackAction implements Action {

    @Override
    public void run() {
        GameCanvas.clean();
        Director.instance.show();
    }
}
