/*
 * Forwards run to save on the GameState given at construction.
 */
package game1;

final class SaveTask implements Action {

    private GameState state;

    SaveTask(GameState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        state.save();
    }
}
