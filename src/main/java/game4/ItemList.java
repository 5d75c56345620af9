/*
 * Data holder whose constructor sets only type, so items starts null and count starts at zero.
 */
package game4;

import java.util.Vector;

public final class ItemList {

    public Vector items;
    public byte type;
    public short count;

    public ItemList(byte type) {
        this.type = type;
    }
}
