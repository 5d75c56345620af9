package game3;

import java.util.Vector;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class ItemGroupList {
    public Vector items;
    public int value;
    ItemGroupList(byte p0) {
    }
}
