package game4;

/** Opens the server choice of the login screen. */
final class ServerChoiceAction implements Action {
    final MenuOpenAction owner;

    ServerChoiceAction(MenuOpenAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        TerrainMidlet.initConnection();
        this.owner.owner.screenState = 3;
    }
}
