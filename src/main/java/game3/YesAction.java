package game3;

/**
 * Bets on the first side of the current reel.
 */
final class YesAction implements CommandAction {
    final ChallengeCommand owner;

    YesAction(ChallengeCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.outer.placeBet((byte) 0, SpinScreen.currentReel().kind, SpinScreen.bet);
    }
}
