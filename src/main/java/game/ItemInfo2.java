package game;

/**
 * Plain data holder with no behaviour.
 */
public final class ItemInfo2 {
   public int id;
   public boolean active;
   public String label;
   public String description;
}
