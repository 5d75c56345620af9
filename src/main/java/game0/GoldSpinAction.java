package game0;

/**
 * Sets the wheel's stake to one spin paid in gold.
 */
final class GoldSpinAction implements Action {
    private final SpinMenuAction owner;

    public GoldSpinAction(SpinMenuAction owner) {
        this.owner = owner;
    }
    public void run() {
        this.owner.owner.betMoney = this.owner.owner.ticketPrice;
        this.owner.owner.spinCount = 1;
    }
}
