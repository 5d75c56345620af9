package game4;

/** Opens the server choice of the login screen. */
final class ActionStub implements Action {
    final MenuOpenAction owner;

    ActionStub(MenuOpenAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        TerrainMidlet.initConnection();
        this.owner.owner.screenState = 3;
    }
}
