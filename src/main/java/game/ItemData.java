/*
 * Holds one item's data as public mutable fields with no behaviour, so callers read and write them
 * directly.
 */
package game;

public final class ItemData {
   public int number;
   public int iconIndex;
   public int maxCount;
   public long price;
   public boolean locked;
   public byte kind;
   public byte subKind;
   public boolean enabled;
   public int count;
   public String label;
   public byte flagA;
   public byte flagB;
}
