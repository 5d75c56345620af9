package game0;

/**
 * Plain holder for an item's name, text, price and owned flag.
 */
public final class InboxEntry {
    public String name;
    public String description;
    public int price;
    public boolean owned;

    public InboxEntry() {
        super();
    }
}
