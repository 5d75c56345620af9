/*
 * Command action that flips the global sound flag each time it runs.
 */
package game3;

final class SoundToggleAction implements CommandAction {

    @Override
    public final void run() {
        GameState.soundEnabled = !GameState.soundEnabled;
    }
}
