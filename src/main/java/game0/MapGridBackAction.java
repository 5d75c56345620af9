package game0;

/**
 * Back from the map grid to the waiting room that opened it.
 */
final class MapGridBackAction implements Action {

    @Override
    public void run() {
        GameCanvas.clean();
        RoomScreen.instance.show();
    }
}
