package game2;

/**
 * Plain holder for one item's shop and inventory fields.
 */
public final class ItemData {
    public int id;

    public String name;

    public String description;

    public int type;

    public int quantity;

    public int price;

    public boolean owned;

}
