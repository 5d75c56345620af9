package game0;

final class ToggleFlag1Action implements Action {
    @Override
    public final void run() {
        Gunner.showAim = !Gunner.showAim;
        Gunner.saveSettings();
    }
}
