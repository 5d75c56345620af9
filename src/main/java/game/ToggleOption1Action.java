package game;

final class ToggleOption1Action implements Action {
    ToggleOption1Action() {}

    @Override
    public final void execute() {
        Unit.showHp = !Unit.showHp;
        Unit.saveSettings();
    }
}
