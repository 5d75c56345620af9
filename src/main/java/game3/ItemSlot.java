/*
 * Holds a kind byte, a Vector of items and a short count.
 */
package game3;

import java.util.Vector;

public final class ItemSlot {

	public byte kind;
	public Vector items;
	public short count;

	public ItemSlot(byte capacity) {
		this.kind = capacity;
		}

}
