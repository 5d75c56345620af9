package game1;

import java.util.Vector;

/**
 * The items of one sub type inside an item group of the equipment data.
 */
public final class ItemBucket {
    public byte subType;
    public Vector items = new Vector();

    public ItemBucket(byte subType) {
        this.subType = subType;
    }
}
