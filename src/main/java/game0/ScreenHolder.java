/*
 * Handles the spin screen's action according to the current item. While the screen is inactive, it
 * may ask for confirmation on kinds 36 and 37, and it activates the screen with amount 99 when the
 * item is unowned. Once the screen is active, a buy is sent with type 0 when only posX is set and
 * type 1 when only posY is set; when both are set it asks yes or no.
 */
package game0;

import java.util.Vector;

final class ScreenHolder implements Action {
    final SpinScreen owner;
    
    ScreenHolder(final SpinScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // The confirm dialog does not end the call, so the inactive branch below still runs
        // afterwards.
        if (!this.owner.active && (SpinScreen.currentItem().kind == 36 || SpinScreen.currentItem().kind == 37)) {
            GameCanvas.showConfirm(Strings.buyConfirmMessage(), new ResetAction2(this), new ClearFlagTask(this));
        }
        if (!this.owner.active) {
            if (!this.owner.active && SpinScreen.currentItem().owned == 0) {
                this.owner.active = true;
                SpinScreen.amount = 99;
            }
            return;
        }
        // With both positions set, a yes/no menu opens at default index 2. With neither set,
        // nothing happens.
        if (SpinScreen.currentItem().posX != -1 && SpinScreen.currentItem().posY != -1) {
            final Vector vector = new Vector<MenuCommand>();
            vector.addElement(new MenuCommand(Strings.yesLabel(), new BuyConfirmAction(this)));
            vector.addElement(new MenuCommand(Strings.noLabel(), new SendRequestAction2(this)));
            GameCanvas.optionMenu.showMenu(vector, 2);
            return;
        }
        if (SpinScreen.currentItem().posX != -1) {
            this.owner.buy((byte)0, SpinScreen.currentItem().kind, SpinScreen.amount);
            return;
        }
        if (SpinScreen.currentItem().posY != -1) {
            this.owner.buy((byte)1, SpinScreen.currentItem().kind, SpinScreen.amount);
        }
    }
}
