package game4;

/**
 * A level of the level choice (LevelSelectScreen): its name and level, the fewest and most
 * players (-1 when open) and its reward.
 */
public class LevelEntry {
    public byte id;
    public int level;
    public String name = "";
    public int minCount = -1;
    public int maxCount = -1;
    public int reward;
}
