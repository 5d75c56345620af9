package game1;

/**
 * "Spin many": asks how many spins, paid in coins (0) or gold (1).
 */
final class SpinOptions implements Action {
    final SpinMenuAction menu;
    final byte spinType;

    SpinOptions(SpinMenuAction menu, byte spinType) {
        this.menu = menu;
        this.spinType = spinType;
    }

    @Override
    public void run() {
        GameCanvas.fromInput.show(Strings.enterNumberText(), new SpinCountHandler(this), new CloseDialogAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
