/*
 * Plain data holder for one inventory slot; only its type is set at construction.
 */
package game2;

import java.util.Vector;

public final class InventorySlot {
   public Vector items;
   public short count;
   public byte slotType;
   public short imageId;
   public Vector buckets;

   public InventorySlot(byte slotType) {
      this.slotType = slotType;
   }
}
