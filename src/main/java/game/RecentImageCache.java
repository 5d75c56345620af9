/*
 * Keeps up to 20 list entries and looks them up by id, returning the first match's image. Below
 * the limit new entries go to the end; at the limit the entry at index 19 is dropped and the new
 * one goes to the front.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class RecentImageCache {
   private Vector items = new Vector();

   public final void add(ListEntry entry) {
      byte limit = 20;
      if (this.items.size() < limit) {
         this.items.addElement(entry);
      } else {
         this.items.removeElementAt(limit - 1);
         this.items.insertElementAt(entry, 0);
      }

   }

   public final boolean contains(int id) {
      if (this.items.size() == 0) {
         return false;
      } else {
         for(int i = 0; i < this.items.size(); ++i) {
            if (((ListEntry)this.items.elementAt(i)).id == id) {
               return true;
            }
         }

         return false;
      }
   }

   public final Image getImage(int id) {
      for(int i = 0; i < this.items.size(); ++i) {
         ListEntry entry = (ListEntry)this.items.elementAt(i);
         if (entry.id == id) {
            return entry.image;
         }
      }

      return null;
   }
}
