package game0;

final class ToggleFlag2Action implements Action {
    @Override
    public final void run() {
        Gunner.showHints = !Gunner.showHints;
        Gunner.saveSettings();
    }
}
