package game;

final class ToggleOption2Action implements Action {
    ToggleOption2Action() {}

    @Override
    public final void execute() {
        Unit.showAimPath = !Unit.showAimPath;
        Unit.saveSettings();
    }
}
