/*
 * Resets the owning player state, writes zero into its first value, then marks the state done.
 */
package game0;

final class ResetAction4 implements Action {
    private PlayerState owner;

    ResetAction4(PlayerState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.reset();
        PlayerState state = owner;
        for (int i = 0; i < 5; ++i) {
            state.values[0] = 0;
            state.values[0] = 0;
        }
        state.done = true;
    }
}
