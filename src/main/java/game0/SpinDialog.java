package game0;

/**
 * Asks how many times to spin, paid in coins (mode 0) or gold (mode 1).
 */
final class SpinDialog implements Action {
    public SpinMenuAction panel;
    public int mode;
    public SpinDialog(SpinMenuAction panel, byte mode) {
        this.panel = panel;
        this.mode = mode;
    }
    public void run() {
        GameCanvas.fromInput.open(Strings.spinCountTitle(), new SpinCountInputTask(this), new CancelAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
