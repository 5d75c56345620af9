/*
 * Flips Gunner's aim display flag, then saves Gunner's settings straight away.
 */
package game0;

final class ToggleAimAction implements Action {
    @Override
    public final void run() {
        Gunner.showAim = !Gunner.showAim;
        Gunner.saveSettings();
    }
}
