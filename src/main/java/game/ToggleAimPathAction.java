/*
 * Flips whether units show the aim path and saves the settings straight away.
 */
package game;

final class ToggleAimPathAction implements Action {
    ToggleAimPathAction() {}

    @Override
    public final void execute() {
        Unit.showAimPath = !Unit.showAimPath;
        Unit.saveSettings();
    }
}
