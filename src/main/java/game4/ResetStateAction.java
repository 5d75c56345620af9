/*
 * Restores the owner's wheel to its base money and sets the bet back to one.
 */
package game4;

final class ResetStateAction implements Action {
    private RollMenuAction owner;

    ResetStateAction(final RollMenuAction rollMenuAction) {
        super();
        this.owner = rollMenuAction;
    }

    @Override
    public final void run() {
        LuckyWheel wheel = owner.wheel;
        wheel.money = wheel.baseMoney;
        wheel.bet = 1;
    }
}
