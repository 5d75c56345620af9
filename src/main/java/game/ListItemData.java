/*
 * Plain holder for a list's row data: names, labels, images, ids and hints, plus a row count,
 * level, timestamp, loaded and selectable flags, and two equipment items.
 */
package game;

import javax.microedition.lcdui.Image;

public final class ListItemData {
    public String[] names;
    public String[] labels;
    public Image[] images;
    public int level;
    public long[] ids;
    public long timestamp;
    public String[] hints;
    public int rowCount;
    public boolean loaded;
    public EquipItem icon;
    public EquipItem extra;
    public boolean selectable;
}
