package game;

final class SetLabelFrameStepAction implements Action {
    SetLabelFrameStepAction() { }

    @Override
    public final void execute() {
        short n;
        try {
            n = Short.parseShort(GameCanvas.fromInput.buttonBounds.getText());
        } catch (Exception e) {
            n = 100;
        }

        Unit.labelFrameStep = n;
        GameCanvas.clean();
        Unit.saveSettings();
    }
}
