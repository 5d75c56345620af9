/*
 * Flips whether units show hit points and saves the settings straight away.
 */
package game;

final class ToggleHpAction implements Action {
    ToggleHpAction() {}

    @Override
    public final void execute() {
        Unit.showHp = !Unit.showHp;
        Unit.saveSettings();
    }
}
