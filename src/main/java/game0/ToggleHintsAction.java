/*
 * Flips Gunner's hint flag, then saves Gunner's settings straight away.
 */
package game0;

final class ToggleHintsAction implements Action {
    @Override
    public final void run() {
        Gunner.showHints = !Gunner.showHints;
        Gunner.saveSettings();
    }
}
