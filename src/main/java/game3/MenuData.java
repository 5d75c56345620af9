/*
 * Plain holder of public menu fields and arrays with no methods; callers fill and read every field
 * directly.
 */
package game3;

import javax.microedition.lcdui.Image;

public final class MenuData {
    public String[] names;
    public Image[] values;
    public long[] labels;
    public Item item;
    public boolean selected;
    public int count;
    public Item otherItem;
    public String[] titles;
    public String[] descriptions;
    public boolean enabled;
    public long index;
    public int hints;
}
