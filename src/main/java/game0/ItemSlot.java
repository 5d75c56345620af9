/*
 * Mutable holder for a kind byte, an item vector and a count.
 */
package game0;

import java.util.Vector;

public final class ItemSlot {
    public byte kind;
    public Vector items;
    public short count;

    public ItemSlot(byte kind) {
        this.kind = kind;
    }
}
