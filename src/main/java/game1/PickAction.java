package game1;

/**
 * Picks the item under the bet cursor: the bet amount starts at its cost and the center key
 * places the bet.
 */
final class PickAction implements Action {
    final BetScreen owner;

    PickAction(BetScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.betting = true;
        BetScreen.betAmount = BetScreen.currentItem().cost;
        this.owner.centerCommand = this.owner.secondaryCommand;
    }
}
