/*
 * Plain data holder for an item entry, with public fields and no behaviour.
 */
package game2;

public final class ItemData {
    public int id;

    public String name;

    public String description;

    public int type;

    public int quantity;

    public int price;

    public boolean owned;


    // What the reward screen (ItemScreen) shows of an entry.
    public int level;
    public int count;
    public int time;
    public boolean flag;
    public boolean ready;
    public Item item;
    public Item secondItem;
    /**
     * The arrays start empty rather than null, so loops over them run zero times until they are
     * filled.
     */
    public javax.microedition.lcdui.Image[] images = new javax.microedition.lcdui.Image[0];
    public String[] names = new String[0];
    public String[] nameList = new String[0];
    public String[] nameList2 = new String[0];
}
