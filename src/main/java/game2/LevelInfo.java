package game2;

/**
 * One level of the level list: its id, name, amount, and the allowed count range (-1 when the
 * level has none).
 */
public final class LevelInfo {
   public byte levelId;
   public int level;
   public String name = "";
   public int amount;
   public int minCount = -1;
   public int maxCount = -1;
}
