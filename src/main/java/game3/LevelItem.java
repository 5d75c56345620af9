package game3;

import javax.microedition.lcdui.Image;

/**
 * An entry of the level and event lists: its id, name, prices, progress and timers.
 */
class LevelItem {
    public int count;
    public int extraValue;
    public Image icon;
    public byte id;
    public Image image;
    public int level;
    public int levelPercent;
    public int maxCount;
    public String name;
    public String note;
    public int points;
    public int price;
    public int progress;
    public int progressMax;
    public int rangeFrom;
    public int rangeTo;
    public int secondPrice;
    public String subtitle;
    public int tag;
    public String[] timerNames;
    public int[] timerSeconds;
    public int typeId;
}
