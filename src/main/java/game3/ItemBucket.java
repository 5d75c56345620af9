package game3;

import java.util.Vector;

/**
 * The items of one kind inside an equipment group.
 */
final class ItemBucket {
    public Vector items = new Vector();
    public byte type;

    ItemBucket(byte type) {
        this.type = type;
    }
}
