package game0;

public class HistoryEntry {
    public java.util.Vector id;
    public int[] durations;
    public int[] entries;
    public int icon;
    public String title;
    public int ownerName;
    public int baseValue;
    public int bonusPercent;
    public int count;
    public int kindName;
    public int current;
    public int maximum;
    public int min;
    public int max;
    public int extra;
    public int progress;
    public int capacity;
    public int value;
    public int image;
    public int ownerId;
}
