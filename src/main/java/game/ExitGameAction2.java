package game;

final class ExitGameAction2 implements Action {
    @Override
    public final void execute() {
        TerrainMidlet.exitGame();
    }
}
