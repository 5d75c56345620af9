package game2;

import java.util.Vector;

/**
 * The item templates of one item id inside an inventory group, read from the item data.
 */
public final class ItemBucket {
   public final byte itemId;
   public Vector items = new Vector();

   public ItemBucket(byte itemId) {
      this.itemId = itemId;
   }
}
