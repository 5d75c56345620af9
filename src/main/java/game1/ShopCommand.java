package game1;

/**
 * A shop panel whose item can be bought in a typed quantity: which price option the quantity
 * box is for (selectedItem: 0 the first currency, 1 the second) and the box's input mode. shop
 * is the shop open now, id the shop's id as the server knows it.
 */
public abstract class ShopCommand extends TimedOverlayScreen {
    public static ShopCommand shop;
    public short id;
    public int selectedItem;
    public int inputMode;

    /** The item the quantity is for. */
    public abstract Item shopItem();

    /** The shop's name. */
    public String name = "";
}
