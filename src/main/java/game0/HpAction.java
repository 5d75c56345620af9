package game0;

/**
 * Flips drawing the HP hints and saves the setting at once.
 */
final class HpAction implements Action {
    public void run() {
        Gunner.showHints = !Gunner.showHints;
        Gunner.saveSettings();
    }
}
