/*
 * Keeps up to 20 LevelData entries and looks them up by id with a linear search that returns the
 * first match. Duplicate ids are allowed. getImage returns null when no entry has the id.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class RecentList {

   private Vector items = new Vector();


   public final void add(LevelData entry) {
      // Below 20 entries, new ones go to the end.
      if(this.items.size() < 20) {
         this.items.addElement(entry);
      } else {
         // At 20 entries, the last one is dropped and the new one goes to the front, so the size
         // stays at 20.
         this.items.removeElementAt(19);
         this.items.insertElementAt(entry, 0);
      }

   }

   public final boolean contains(int id) {
      if(this.items.size() == 0) {
         return false;
      }

      for(int i = 0; i < this.items.size(); ++i) {
         if(((LevelData)this.items.elementAt(i)).id == id) {
            return true;
         }
      }

      return false;
   }

   public final Image getImage(int id) {
      for(int i = 0; i < this.items.size(); ++i) {
         LevelData entry = (LevelData)this.items.elementAt(i);
         if(entry.id == id) {
            return entry.image;
         }
      }

      return null;

   }
}
