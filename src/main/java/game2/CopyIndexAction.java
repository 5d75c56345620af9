/*
 * Command that copies the outer object's bet into its copiedBet field when run.
 */
package game2;

final class CopyIndexAction implements Command {

    private ShopMenuAction owner;

    CopyIndexAction(final ShopMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.outer.copiedBet = owner.outer.bet;
    }
}
