package game1;

/**
 * The shop item a quantity box is open for, and the box's input mode.
 */
public final class ShopCommand {
    /** The shop whose item is being bought. */
    public static ShopScreen2 shop;
    public int selectedItem;
    public int inputMode;
}
