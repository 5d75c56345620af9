/*
 * Looks items up in a shared catalog and assembles a five-item set that paints as layers.
 * groupList holds one entry per type, each entry holds buckets per subType, and each bucket holds
 * items matched by id. setGroupList must run before any lookup. The constructor copies catalog
 * items into the set, and paint draws them in a fixed order with a gun frame in between.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemGroup {

	public static Vector groupList;

	public static Image[] frontImages;

	public static Image[] backImages;

	public Item[] items;

	public static void setGroupList(Vector vector) {
		groupList = vector;
		new StringBuffer("[c] GLASS SIZE= ").append(groupList.size());
	}

	/**
	 * Returns the first entry whose type matches, or null.
	 */
	public static ItemEntry findGroup(byte type) {
		for (int i = 0; i < groupList.size(); i++) {
			ItemEntry itemEntry = (ItemEntry) groupList.elementAt(i);
			if (itemEntry != null && itemEntry.type == type) {
				return itemEntry;

			}

		}
		return null;
	}

	/**
	 * On a match, the catalog item itself gets its slot set to type, so later copies and gun
	 * drawing see that value.
	 */
	public static Item findItem(byte type,
			byte subType, long itemId) {
		ItemEntry itemEntry = findGroup(type);
		if (itemEntry == null) {
			return null;
		}
		for (int j = 0; j < itemEntry.items.size(); j++) {
			ItemBucket itemBucket = (ItemBucket) itemEntry.items
					.elementAt(j);
			if (itemBucket == null) {
				continue;
			}
			if (itemBucket.subType == subType) {
				for (j = 0; j < itemBucket.items.size(); j++) {
					Item d = (Item) itemBucket.items
							.elementAt(j);
					if (d == null) {
						continue;
					}
					if (d.id == itemId) {
						d.slot = type;
						return d;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Each of the first five rows is {type, subType, id}, with type and subType narrowed to byte;
	 * a row not found in the catalog leaves a null.
	 */
	public ItemGroup(short[][] glas) {
		this.items = new Item[5];
		this.items[0] = copyItem((byte) glas[0][0],
				(byte) glas[0][1], glas[0][2]);
		this.items[1] = copyItem((byte) glas[1][0],
				(byte) glas[1][1], glas[1][2]);
		this.items[2] = copyItem((byte) glas[2][0],
				(byte) glas[2][1], glas[2][2]);
		this.items[3] = copyItem((byte) glas[3][0],
				(byte) glas[3][1], glas[3][2]);
		this.items[4] = copyItem((byte) glas[4][0],
				(byte) glas[4][1], glas[4][2]);
	}

	/**
	 * Copies field by field; object-valued fields are assigned by reference, so they are shared
	 * with the catalog item.
	 */
	public static Item copyItem(byte type, byte subType,
			long itemId) {
		Item copy = new Item();
		Item data = findItem(type, subType, itemId);
		if (data != null) {
			copy.slot = data.slot;
			copy.type = data.type;
			copy.id = data.id;
			copy.ownerName = data.ownerName;
			copy.expiryDays = data.expiryDays;
			copy.rbWIMGs = data.rbWIMGs;
			copy.rbImgs = data.rbImgs;
			copy.rbStartRow = data.rbStartRow;
			copy.rbRowsToDraw = data.rbRowsToDraw;
			copy.rbXs = data.rbXs;
			copy.rbYs = data.rbYs;
			copy.category = data.category;
			copy.value = data.value;
			copy.extra = data.extra;
			copy.price = data.price;
			copy.grade = data.grade;
			copy.width = data.width;

			return copy;
		} else {
			return null;
		}
	}

	/**
	 * Layers are drawn as item 0, item 4, the gun frame, then items 1 to 3; any exception silently
	 * ends the call and skips the later layers.
	 */
	public final void paint(Graphics g, int i, int j, int k,
			int l) {
		try {
			if (this.items[0] != null)
				this.items[0].draw(g, i, j, k, l);

			if (this.items[4] != null)
				this.items[4].draw(g, i, j, k, l);
			// the gun sheet holds ten frames stacked vertically
			if (this.items[0] != null) {
				Image image = Player.gunImages[this.items[0].slot];
				int frameWidth = image.getWidth();
				// Frame j is cut from the sheet: a 200-pixel-high sheet gives 20-pixel frames, and
				// j = 3 starts at y 60. i is passed as the drawRegion transform, and k and l as
				// the destination.
				int frameHeight = image.getHeight() / 10;
				g.drawRegion(image, 0, j * frameHeight, frameWidth,
						frameHeight, i, k, l,
						33);
			}
			if (this.items[1] != null)
				this.items[1].draw(g, i, j, k, l);

			if (this.items[2] != null)
				this.items[2].draw(g, i, j, k, l);

			if (this.items[3] != null)
				this.items[3].draw(g, i, j, k, l);

		} catch (Exception localException) {
		}
	}

	static {
		frontImages = new Image[10];
		backImages = new Image[10];
	}

	public static Item createItem(int type, byte subType, long itemId) {
		return copyItem((byte) type, subType, itemId);
	}

	/**
	 * Returns the catalog object itself, not a copy.
	 */
	public static Item getItem(byte type, byte subType, short itemId) {
		return findItem(type, subType, itemId);
	}
}
