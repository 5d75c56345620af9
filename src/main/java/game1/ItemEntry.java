/*
 * Groups a Vector of items under one type byte, with a short count.
 */
package game1;

import java.util.Vector;

public final class ItemEntry {

    public byte type;
    public short count;
    public Vector items;

    public ItemEntry(byte type) {
        this.type = type;
    }
}
