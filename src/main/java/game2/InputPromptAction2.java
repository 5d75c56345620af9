package game2;

final class InputPromptAction2
implements Command {
    final MainMenuAction owner;

    InputPromptAction2(MainMenuAction mainMenuAction) {
        this.owner = mainMenuAction;
    }

    @Override
    public final void run() {
        GameCanvas.fromInput.show(Strings.inputPromptMessage(), new SubmitInputAction(this), new ClearScreenAction6(), 1);
        // Pointing inputSystem at fromInput lets the prompt just shown receive key events.
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
