/*
 * Flips Character.showDamage, then calls Character.saveSettings to store the new value.
 */
package game2;

final class ToggleSoundAction implements Command {
    ToggleSoundAction() {
    }

    @Override
    public final void execute() {
        Character.showDamage = !Character.showDamage;
        Character.saveSettings();
    }
}
