package game3;

/**
 * "Spin many": asks how many spins to buy with xu (mode 0) or lượng (mode 1).
 */
final class SpinPanel implements CommandAction {
    final SpinMenuAction owner;
    final byte mode;

    SpinPanel(SpinMenuAction owner, byte mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        GameCanvas.fromInput.show(Strings.countLabel(), new SpinCountInputTask(this), new CancelInputAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
