package game;

final class ToggleOption2Action implements Action {
    ToggleOption2Action() {}

    @Override
    public final void execute() {
        Unit.settingTwo = !Unit.settingTwo;
        Unit.saveSettings();
    }
}
