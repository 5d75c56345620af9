/*
 * Opens the option menu for a SpinWheelScreen with four entries: a 1000-coin spin, a 1-gold spin,
 * and two SpinDialog entries that differ only in their byte argument, 0 for the first and 1 for
 * the second. The selection starts at entry 0.
 */
package game0;

import java.util.Vector;

final class SpinMenuAction implements Action {
    final SpinWheelScreen owner;

    SpinMenuAction(SpinWheelScreen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        Vector vec = new Vector();
        vec.addElement(new MenuCommand("1000 " + Strings.getCoinUnit(), new CoinSpinAction(this)));
        vec.addElement(new MenuCommand("1 " + Strings.getGoldUnit(), new GoldSpinAction(this)));
        vec.addElement(new MenuCommand("Quay nhiều bằng xu", new SpinDialog(this, (byte) 0)));
        vec.addElement(new MenuCommand("Quay nhiều bằng lượng", new SpinDialog(this, (byte) 1)));
        GameCanvas.optionMenu.show(vec, 0);
    }
    public SpinWheelScreen outer;
}
