package game1;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Global list of timed images looked up by time. Duplicates are allowed, and find returns the
 * first match.
 */
public final class ImageRegistry {
   private static Vector entries = new Vector();

   public static void register(ItemIcon timedImage) {
      entries.addElement(timedImage);
   }

   public static boolean contains(long time) {
      for(int i = 0; i < entries.size(); ++i) {
         if (((ItemIcon)entries.elementAt(i)).time == time) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns null when no entry has this time.
    */
   public static Image find(long time) {
      for(int i = 0; i < entries.size(); ++i) {
         if (((ItemIcon)entries.elementAt(i)).time == time) {
            return ((ItemIcon)entries.elementAt(i)).image;
         }
      }

      return null;
   }

   public static void add(ItemIcon image) {
      register(image);
   }

   public static Image get(long time) {
      return find(time);
   }
}
