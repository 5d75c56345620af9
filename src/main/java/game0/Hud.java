package game0;

import javax.microedition.lcdui.Image;

/**
 * The item bar of a battle: per slot the item count, total, flags and state, which slots can be
 * used, and the money shown beside it.
 */
public class Hud {
    public static Image statIcons;
    public int[] marks = new int[4];
    public int[] enabled = new int[4];
    public int[] slotCounts = new int[4];
    public int selectedSlot;
    public int[] slotTotals = new int[4];
    public int[] slotFlags = new int[4];
    public int[] slotStates = new int[4];
    private int[] quantities = new int[4];
    private long money;
    public boolean visible;

    public static int[] getQuantities(Hud hud) {
        return hud.quantities;
    }

    public static void setMoney(Hud hud, long money) {
        hud.money = money;
    }

    public void hide() {
        this.visible = false;
    }
}
