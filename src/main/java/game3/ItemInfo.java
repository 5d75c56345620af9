/*
 * Plain mutable holder of one item's public fields, with no behavior.
 */
package game3;

public final class ItemInfo
{
    public int id;
    public String name;
    public String description;
    public int count;
    public int price;
    public int level;
    public boolean owned;
}
