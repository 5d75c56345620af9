package game4;

/** Back from the third name prompt to the second. */
final class InputBackAction implements Action {
    final InputConfirmAction owner;

    InputBackAction(InputConfirmAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
