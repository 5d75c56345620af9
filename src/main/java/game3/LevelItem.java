package game3;

import javax.microedition.lcdui.Image;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class LevelItem {
    public int count;
    public int extraValue;
    public Image icon;
    public int id;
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
    public int[] timerNames;
    public int[] timerSeconds;
    public int typeId;
}
