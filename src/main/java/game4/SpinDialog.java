package game4;

/** Asks how many times to spin, paid in coins (mode 0) or gold (mode 1). */
final class SpinDialog implements Action {
    final RollMenuAction screen;
    final byte mode;

    SpinDialog(RollMenuAction screen, byte mode) {
        this.screen = screen;
        this.mode = mode;
    }

    @Override
    public final void run() {
        GameCanvas.fromInput.showMessage(Strings.quantityText(), new SpinCountJob(this), new ClearScreenAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
