/*
 * Sends a bet through the owning command's outer object, using the current reel's kind and the bet
 * amount held on SpinScreen.
 */
package game3;

final class ChallengeSendAction implements Action {
    private ChallengeCommand    owner;
    
    ChallengeSendAction(final ChallengeCommand owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // The leading byte 1 is passed unchanged on every run.
        this.owner.outer.placeBet((byte) 1, SpinScreen.currentReel().kind, SpinScreen.bet);
    }
}
