package game3;

import javax.microedition.lcdui.Image;
import java.util.Vector;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class EquipPanel {
    public void enter() {
    }
    public void getSelected() {
    }
    public void reload() {
    }
    public void useSelectedItem() {
    }
    public static Vector allEquips;
    public int[] equippedIds;
    public int[] equippedSlotIds;
    public static EquipPanel instance;
    public static Image itemIcon;
    public Vector items;
}
