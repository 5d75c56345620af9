/*
 * Handles the spin screen's bet key: a press while idle starts a spin, and presses while spinning
 * place a bet on the current reel. The spinning and confirmed flags on the outer screen carry
 * state between presses.
 */
package game3;

import java.util.Vector;

final class ChallengeCommand implements CommandAction {
    final SpinScreen outer;

    ChallengeCommand(SpinScreen outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // For reels 36 and 37 a confirm dialog is shown first; its confirm sets confirmed and runs
        // this again.
        if (!this.outer.spinning && !this.outer.confirmed && (SpinScreen.currentReel().kind == 36 || SpinScreen.currentReel().kind == 37)) {
            GameCanvas.showConfirm(Strings.betConfirmText(), new ConfirmAction(this), new ClearCanvasCallback(this));
            return;
        }
        // The confirmation is used up here, so the next press on a 36 or 37 reel asks again.
        this.outer.confirmed = false;

        // A spin starts only when the current reel is not locked, and countdown restarts at 99.
        if (!this.outer.spinning && !this.outer.spinning && !SpinScreen.currentReel().locked) {
            this.outer.spinning = true;
            SpinScreen.countdown = 99;
        } else if (this.outer.spinning) {
            // With both typeA and typeB set, the player picks a side from a two-entry list. With
            // only one set, the bet goes straight to side 0 or side 1.
            if (SpinScreen.currentReel().typeA != -1 && SpinScreen.currentReel().typeB != -1) {
                Vector vector = new Vector();
                vector.addElement(new Command(Strings.firstBetText(), new YesAction(this)));
                vector.addElement(new Command(Strings.secondBetText(), new ChallengeSendAction(this)));
                GameCanvas.optionList.open(vector, 2);
            } else if (SpinScreen.currentReel().typeA != -1) {
                this.outer.placeBet((byte)0, SpinScreen.currentReel().kind, SpinScreen.bet);
            } else if (SpinScreen.currentReel().typeB != -1) {
                this.outer.placeBet((byte)1, SpinScreen.currentReel().kind, SpinScreen.bet);
            }
        }
    }
}
