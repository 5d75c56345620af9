package game1;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Global list of item icons looked up by item id. Duplicates are allowed, and find returns the
 * first match.
 */
public final class ImageRegistry {
   private static Vector entries = new Vector();

   public static void register(ItemIcon icon) {
      entries.addElement(icon);
   }

   public static boolean contains(long itemId) {
      for(int i = 0; i < entries.size(); ++i) {
         if (((ItemIcon)entries.elementAt(i)).itemId == itemId) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns null when no entry has this id.
    */
   public static Image find(long itemId) {
      for(int i = 0; i < entries.size(); ++i) {
         if (((ItemIcon)entries.elementAt(i)).itemId == itemId) {
            return ((ItemIcon)entries.elementAt(i)).image;
         }
      }

      return null;
   }

   public static void add(ItemIcon image) {
      register(image);
   }

   public static Image get(long itemId) {
      return find(itemId);
   }
}
