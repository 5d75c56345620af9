package game1;

/**
 * Plain holder for an item's name, description, price and availability.
 */
public final class ItemData
{
    public String name;
    public String description;
    public int price;
    public boolean available;

    /** When the item was received. */
    public long timestamp;
}
