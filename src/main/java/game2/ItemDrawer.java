/*
 * Builds and draws a character figure from five equipment items looked up in the shared glassList
 * catalogue. The constructor copies one catalogue item per row of its data table through copyPart.
 * copyPart finds the source with findPart, which searches by slot type, then item bucket, then
 * item id, and returns a new Item or null. paint layers the parts with the gun frame between them.
 * setGlassList must run before any lookup, because findGlassByType reads glassList directly.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemDrawer {
   public static Vector glassList;
   public static Image[] frontImages = new Image[10];
   public static Image[] backImages = new Image[10];
   public Item[] parts;
   public Item[] slots;

   /**
    * data needs five rows, each holding slot type, item id and uid in that order; the first two
    * are cast to byte.
    */
   public ItemDrawer(short[][] data) {
      // slots and parts name the same array, so a change made through either shows in both.
      this.slots = this.parts = new Item[5];
      this.parts[0] = copyPart((byte)data[0][0], (byte)data[0][1], (long)data[0][2]);
      this.parts[1] = copyPart((byte)data[1][0], (byte)data[1][1], (long)data[1][2]);
      this.parts[2] = copyPart((byte)data[2][0], (byte)data[2][1], (long)data[2][2]);
      this.parts[3] = copyPart((byte)data[3][0], (byte)data[3][1], (long)data[3][2]);
      this.parts[4] = copyPart((byte)data[4][0], (byte)data[4][1], (long)data[4][2]);
   }

   /**
    * Returns null when findPart finds nothing; otherwise it returns a new Item, so later edits to
    * the fields set here leave the catalogue item untouched.
    */
   public static Item copyPart(byte slotType, byte itemId, long uid) {
      Item copy = new Item();
      Item source = findPart(slotType, itemId, uid);
      if(source != null) {
         copy.copyFrom(source); // the fields step 4 fills (id, sprite frames, image, stats): the lines below name another item type's
         copy.slotType = source.slotType;
         copy.itemType = source.itemType;
         copy.uid = source.uid;
         copy.y = source.y;
         copy.x = source.x;
         copy.attack = source.attack;
         copy.defense = source.defense;
         copy.luck = source.luck;
         copy.health = source.health;
         copy.damage = source.damage;
         copy.armor = source.armor;
         copy.price = source.price;
         copy.level = source.level;
         copy.duration = source.duration;
         copy.color = source.color;
         copy.gemSlot = source.gemSlot;
         copy.durability = source.durability;
      } else {
         copy = null;
      }

      return copy;
   }

   public static Item findPart(byte slotType, byte itemId, long uid) {
      InventorySlot slot = findGlassByType(slotType);
      if(slot == null) {
         return null;
      } else {
         for(int i = 0; i < slot.buckets.size(); ++i) {
            ItemBucket bucket = (ItemBucket)slot.buckets.elementAt(i);
            if(bucket != null && bucket.itemId == itemId) {
               for(int j = 0; j < bucket.items.size(); ++j) {
                  Item part = (Item)bucket.items.elementAt(j);
                  if(part != null && part.id == uid) {
                     // The matching catalogue item itself is tagged with the requested slot type
                     // before it is returned.
                     part.slotType = slotType;
                     return part;
                  }
               }
            }
         }

         return null;
      }
   }

   public static void setGlassList(Vector list) {
      glassList = list;
      (new StringBuffer("[c] GLASS SIZE= ")).append(glassList.size());
   }

   public static InventorySlot findGlassByType(byte type) {
      for(int i = 0; i < glassList.size(); ++i) {
         InventorySlot slot = (InventorySlot)glassList.elementAt(i);
         if(slot != null && slot.slotType == type) {
            return slot;
         }
      }

      return null;
   }

   /**
    * Parts 0 and 4 are drawn first, then the gun frame, then parts 1, 2 and 3, so each later layer
    * covers the earlier ones.
    */
   public final void paint(Graphics g, int renderX, int categoryIndex, int renderY, int slow) {
      try {
         if(this.parts[0] != null) {
            this.parts[0].drawItem(g, renderX, categoryIndex, renderY, slow);
         }

         if(this.parts[4] != null) {
            this.parts[4].drawItem(g, renderX, categoryIndex, renderY, slow);
         }

         // the gun sheet holds 10 frames stacked vertically
         Image gun = Character.gunImages[this.parts[0].slotType];
         int gunWidth = gun.getWidth();
         int gunHeight = gun.getHeight() / 10;
         // drawRegion takes the transform before the destination, so renderX is passed as the
         // transform and renderY and slow as the destination x and y; 33 anchors the frame at its
         // horizontal centre and bottom.
         g.drawRegion(gun, 0, gunHeight * categoryIndex, gunWidth, gunHeight, renderX, renderY, slow, 33);
         if(this.parts[1] != null) {
            this.parts[1].drawItem(g, renderX, categoryIndex, renderY, slow);
         }

         if(this.parts[2] != null) {
            this.parts[2].drawItem(g, renderX, categoryIndex, renderY, slow);
         }

         if(this.parts[3] != null) {
            this.parts[3].drawItem(g, renderX, categoryIndex, renderY, slow);
         }
      } catch (Exception e) {
         ;
      }

   }

   // The sprite sheets of the items, and the equipment screen's helpers.
   public static Image[] images = frontImages;

   /** A copy of the item a class wears in this slot. */
   public static Item createItem(int classIndex, byte slot, short typeId) {
      // classIndex goes to copyPart as the slot type, slot as the item id and typeId as the uid.
      return copyPart((byte) classIndex, slot, typeId);
   }

   /** Keeps what the class wears in this slot. */
   public static void setStat(int classIndex, byte slot, short typeId) {
      // Writes into the local player's stats table at [classIndex][slot].
      TerrainMidlet.myInfo.stats[classIndex][slot] = typeId;
   }
}
