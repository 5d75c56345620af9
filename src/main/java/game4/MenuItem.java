package game4;

/**
 * A list entry; headerLevel -1 marks a header row.
 */
public final class MenuItem {
    public byte headerLevel;
    public byte flags;
    public byte kind;
    public String label;

    public MenuItem() {
        this.label = "";
    }

    // Creates a header row for the given kind.
    public MenuItem(final byte kind) {
        this();
        this.headerLevel = -1;
        this.flags = 0;
        this.kind = kind;
    }
}
