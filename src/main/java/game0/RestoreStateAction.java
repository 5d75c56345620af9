package game0;

/**
 * Resets the owning spin menu's wheel screen, putting money back to its starting amount and the
 * bet level to 1.
 */
final class RestoreStateAction implements Action {
    private SpinMenuAction owner;

    RestoreStateAction(SpinMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SpinWheelScreen spinWheel = this.owner.outer;
        spinWheel.money = spinWheel.startMoney;
        spinWheel.betLevel = 1;
    }
}
