package game4;

import javax.microedition.lcdui.Image;

/**
 * An entry of the shop and event menus (MenuScreen): a thing to buy or join, with its price,
 * the owned count, its level bonus, and per reward a label and a duration in seconds.
 */
public class LevelData {
    public short id;
    public int level;
    public int hostId;
    public String name = "";
    public String subtitle = "";
    public Image icon;
    public Image image;
    public int price;
    public int cost;
    public int quantity;
    public int ownedCount;
    public int maxCount;
    public int minValue;
    public int maxValue;
    public int bonusLevel;
    public int bonusPercent;
    public int progressValue;
    public int progressMax;
    public String[] labels = new String[0];
    public int[] durations = new int[0];
}
