/*
 * Builds and shows a four-entry popup menu for a LuckyWheel. The first two entries are labelled
 * with an amount and a currency unit. The last two share RollAction, passed byte 0 or 1.
 */
package game2;

import java.util.Vector;

final class ShopMenuAction implements Command {
    final LuckyWheel outer;

    ShopMenuAction(LuckyWheel outer) {
        this.outer = outer;
    }

    @Override
    public final void execute() {
        Vector options = new Vector();
        options.addElement(new MenuCommand(1000 + " " + Strings.coinUnit(), new Buy1000Action(this)));
        options.addElement(new MenuCommand(1 + " " + Strings.goldUnit(), new CopyIndexAction(this)));
        options.addElement(new MenuCommand("Quay nhiều bằng xu", new RollAction(this, (byte)0)));
        options.addElement(new MenuCommand("Quay nhiều bằng lượng", new RollAction(this, (byte)1)));
        GameCanvas.menu.show(options, 0);
    }
}
