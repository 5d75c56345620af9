/*
 * Handles the confirm key on the roll screen in two phases: when not rolling it starts a roll for
 * an unlocked item, and when rolling it places a bet. The bet side depends on which of the item's
 * y and value fields are set (not -1); when both are set, a two-option menu lets the player
 * choose.
 */
package game4;

import java.util.Vector;

final class ChargeCheckAction implements Action {
    final RollScreen owner;

    ChargeCheckAction(RollScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Items 36 and 37 ask for confirmation first when not rolling; its yes sets confirmed and
        // runs this again.
        if (!owner.rolling && !owner.confirmed && (RollScreen.currentItem().kind == 36 || RollScreen.currentItem().kind == 37)) {
            GameCanvas.showConfirm(Strings.itemConfirmMessage(), new RollConfirmAction(this), new RollCancelAction(this));
            return;
        }
        // Cleared here so the next press on an item of kind 36 or 37 asks again.
        owner.confirmed = false;
        boolean rolling = owner.rolling;
        if (!rolling) {
            // A locked item does not start rolling.
            if (!rolling && !RollScreen.currentItem().locked) {
                owner.rolling = true;
                RollScreen.betAmount = 99;
            }
        } else {
            int firstPrice = RollScreen.currentItem().y;
            if (firstPrice != -1 && RollScreen.currentItem().value != -1) {
                Vector vector = new Vector();
                vector.addElement(new Command(Strings.firstChoiceLabel(), new PlaceGemBetAction(this)));
                vector.addElement(new Command(Strings.secondChoiceLabel(), new RollCancelAction(this)));
                GameCanvas.listMenu.show(vector, 2);
                return;
            }
            if (RollScreen.currentItem().y != -1) {
                owner.placeBet((byte) 0, RollScreen.currentItem().kind, RollScreen.betAmount);
                return;
            }
            // When neither field is set, nothing happens.
            if (RollScreen.currentItem().value != -1) {
                owner.placeBet((byte) 1, RollScreen.currentItem().kind, RollScreen.betAmount);
            }
        }
    }
}
