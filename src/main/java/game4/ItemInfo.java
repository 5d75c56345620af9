/*
 * Plain holder for an item's name, description, id and lock flag.
 */
package game4;

public final class ItemInfo {
   public String name;
   public String description;
   public int id;
   public boolean locked;
}
