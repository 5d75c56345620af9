package game3;

/**
 * Bets on the second side of the current reel.
 */
final class SendStatsAction implements Command2 {
    final ChallengeCommand owner;

    SendStatsAction(ChallengeCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.outer.placeBet((byte) 1, SpinScreen.currentReel().id, SpinScreen.countdown);
    }
}
