package game4;

/** Shows the game's help from the login menu. */
final class ActionStub2 implements Action {

    ActionStub2() {
    }

    @Override
    public final void run() {
        TerrainMidlet.showHelp();
    }
}
