package game1;

/**
 * Opens the invite box: the player types a name to invite.
 */
final class ShowInputAction implements Action {
    final ConfigMenuAction owner;

    ShowInputAction(ConfigMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameCanvas.fromInput.show(Strings.inputPrompt(), new SubmitNumberAction(), new CloseDialogAction(), 0);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
