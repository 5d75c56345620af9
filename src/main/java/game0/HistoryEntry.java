/*
 * Plain record of public fields, from display strings and images to counts and limits, with no
 * methods.
 */
package game0;

import javax.microedition.lcdui.Image;

public class HistoryEntry {
    public short id;
    /**
     * durations and entries each get 32 slots when an entry is built.
     */
    public int[] durations = new int[32];
    public String[] entries = new String[32];
    public Image icon;
    public String title;
    public String ownerName;
    public int baseValue;
    public int bonusPercent;
    public int count;
    public String kindName;
    public int current;
    public int maximum;
    public int min;
    public int max;
    public String extra;
    public int progress;
    public int capacity;
    public short value;
    public Image image;
    public int ownerId;
}
