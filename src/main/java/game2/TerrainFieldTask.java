package game2;

final class TerrainFieldTask implements Command {

    @Override
    public final void execute() {
        TerrainMidlet.field_1();
    }
}
