package game2;

final class InputPromptAction2
implements Command {
    final RoomInfoMenuAction owner;

    InputPromptAction2(RoomInfoMenuAction infoMenuAction) {
        this.owner = infoMenuAction;
    }

    @Override
    public final void run() {
        GameCanvas.fromInput.show(Strings.inputPromptMessage(), new SubmitInputAction(this), new ClearScreenAction6(), 1);
        // Pointing inputSystem at fromInput lets the prompt just shown receive key events.
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
