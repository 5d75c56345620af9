/*
 * Plain data holder for a menu: label, icon, id, hint and description arrays, with count,
 * selection, flags and two ItemData options.
 */
package game0;

import javax.microedition.lcdui.Image;

public final class MenuData {
    public boolean visible;
    public int count;
    public String[] labels;
    public Image[] icons;
    public long[] ids;
    public int selectedIndex;
    public long timestamp;
    public ItemData firstOption;
    public ItemData secondOption;
    public String[] hints;
    public String[] descriptions;
    public boolean enabled;
    public int bodyTop;
}
