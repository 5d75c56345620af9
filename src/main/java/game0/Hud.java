package game0;

import javax.microedition.lcdui.Image;

public class Hud {
    public static Image statIcons;
    public static int getQuantities(Hud a0) {
        return 0;
    }
    public int marks;
    public int enabled;
    public void hide() {
    }
    public int slotCounts;
    public int selectedSlot;
    public int slotTotals;
    public int slotFlags;
    public int slotStates;
    public static void setMoney(Hud a0, String a1) {
    }
}
