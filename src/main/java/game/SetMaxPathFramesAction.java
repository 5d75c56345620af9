package game;

final class SetMaxPathFramesAction implements Action {
    SetMaxPathFramesAction() { }

    @Override
    public final void execute() {
        short n;
        try {
            n = Short.parseShort(GameCanvas.fromInput.buttonBounds.getText());
        } catch (Exception e) {
            n = 100;
        }

        Unit.maxPathFrames = n;
        GameCanvas.clean();
        Unit.saveSettings();
    }
}
