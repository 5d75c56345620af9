package game;

import java.util.Vector;

/**
 * The items of one type inside an ItemGroupList.
 */
public final class ItemBucket {
  public final byte id;
  public Vector items = new Vector();

  public ItemBucket(byte id) {
    this.id = id;
  }
}
