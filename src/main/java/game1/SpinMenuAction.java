/*
 * Builds a four-entry scroll menu for the wheel screen, with entries labelled 1000 coins and 1
 * gold and two entries that open SpinOptions with mode 0 or 1. Each action receives this object,
 * which keeps the WheelScreen owner.
 */
package game1;

import java.util.Vector;

final class SpinMenuAction implements Action
{
    final WheelScreen owner;

    SpinMenuAction(WheelScreen screen)
    {
        owner = screen;
    }

    @Override
    public final void run()
    {
        Vector items = new Vector();


        items.addElement(new MenuCommand("1000 " + Strings.getCoinUnit(), new ResetTargetAction(this)));
        items.addElement(new MenuCommand("1 " + Strings.getGoldUnit(), new RefreshSessionAction(this)));
        items.addElement(new MenuCommand("Quay nhiều bằng xu", new SpinOptions(this, (byte) 0)));
        items.addElement(new MenuCommand("Quay nhiều bằng lượng", new SpinOptions(this, (byte) 1)));

        GameCanvas.scrollMenu.show(items, 0);
    }
}
