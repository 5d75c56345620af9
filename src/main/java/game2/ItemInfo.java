/*
 * Plain data holder with public fields and no behaviour; callers fill and read the fields
 * directly.
 */
package game2;

import javax.microedition.lcdui.Image;

public final class ItemInfo {
   public String[] names;
   public Image[] images;
   public long[] ids;
   public Item item;
   public Item secondItem;
   public int level;
   public int count;
   public boolean flag;
   public long time;
   public boolean ready;
   public String[] nameList;
   public String[] nameList2;
}
