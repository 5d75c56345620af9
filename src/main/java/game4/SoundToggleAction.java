/*
 * Flips GameScreen.started every time the action runs.
 */
package game4;

final class SoundToggleAction implements Action {
    @Override
    public final void run() {
        GameScreen.started = !GameScreen.started;
    }
}
