package game3;

import java.util.Vector;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class ItemBucket {
    public Vector items;
    public int type;
    ItemBucket(byte p0) {
    }
}
