package game0;

/**
 * Sets the wheel's stake to one spin paid in coins.
 */
final class CoinSpinAction implements Action {
    private final SpinMenuAction owner;

    public CoinSpinAction(SpinMenuAction owner) {
        this.owner = owner;
    }
    public void run() {
        this.owner.owner.betMoney = this.owner.owner.basePrice;
        this.owner.owner.spinCount = 1;
    }
}
