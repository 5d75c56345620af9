/*
 * Row of a ListMenu; the one-argument constructor builds a group header, marked by state -1, for
 * the given labelIndex.
 */
package game0;

public final class MenuItem {
    public byte state;
    public byte level;
    public byte labelIndex;
    public String text;

    public MenuItem() {
        this.text = "";
    }

    public MenuItem(final byte labelIndex) {
        this.text = "";
        this.state = -1;
        this.level = 0;
        this.labelIndex = labelIndex;
    }
}
