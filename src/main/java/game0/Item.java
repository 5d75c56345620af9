package game0;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

public class Item {
    public int secondaryPrice;
    public int primaryPrice;
    public int multiBuy;
    public long quantity;
    public boolean marked;
    public int description;
    public int level;
    public int name;
    public int extraAmount;
    public int type;
    public int id;
    public int icon;
    public static Image emptySlotImage;
    public long maxCount;
    public void paint(Graphics a0, int a1, int a2, int a3) {
    }
}
