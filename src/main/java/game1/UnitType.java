/*
 * Describes one item type by id, taking its name, cost and level from parallel tables. It draws
 * icons as 16-pixel cells cut from one vertical strip image, where id n starts at y = (n + 2) ×
 * 16. drawIconGrid lays out a list in rows of `columns` cells, then prints the counts on a second
 * pass.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UnitType {
	public byte typeId;

	public String name;

	public byte cost;

	public byte level;

	public boolean special;

	public boolean basic;

	public int count;

	public int state;

	public int frame;

	public int x, y;

	private static Image iconImage;

	private static int gridGap = 2;

	public static int columns = 4;

	public static final String[] typeNames = Strings.itemNames();

	/**
	 * Ids 12 to 15 have level -1, the same ids the constructor flags special. The table has 39
	 * entries, so any id above 38 throws in the constructor.
	 */
	private static byte[] levels = { 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -1,
			-1, -1, -1, 1, 1, 1, 1, 1/* 20 */, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1

	};

	private static byte[] costs = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1

	};

	static {
		iconImage = GameScreen.itemImg;
	}

	public UnitType(byte id, int count, int x, int y) {
		this.typeId = id;
		this.count = count;
		this.state = 0;
		this.frame = 0;
		this.x = x;
		this.y = y;
		name = typeNames[id];

		cost = costs[id];
		this.level = levels[id];
		this.special = false;

		// Ids 0 and 1 replace the given count with 0.
		if (id == 0) {
			this.basic = true;
			this.count = 0;
		}

		if (id == 1) {
			this.basic = true;
			this.count = 0;
		}

		switch (id) {
		case 12:
		case 13:
			this.special = true;
			break;
		case 14:
		case 15:
			this.special = true;
			break;
		}

	}

	public static void drawIconGrid(Graphics g, int[] items, int cursor,
			int startX, int startY, boolean drawLabel, byte[] counts) {

		int col = 0, row = 0;

		byte space = (byte) (drawLabel ? 22 : 0);

		for (int i = 0; i < items.length; i++) {

			// The cell pitch is gridGap + 16 + space: 40 pixels with labels, 18 without. With 4
			// columns, index 5 lands at column 1, row 1.
			int realX = startX + (col * (gridGap + 16 + space));

			int realY = startY + (row * (gridGap + 16 + space));

			if (cursor >= 0 && i == cursor) {
				// Blinking highlight behind the selected icon.
				int cc =  ((GameCanvas.gameTick % 5) <= 2 ? 0xff0000
						: 0xffff00);
				g.setColor(cc);


				// The box is 18 pixels square, one pixel beyond each icon edge. It is red for
				// ticks 0 to 2 of every 5 and yellow for 3 to 4.
				g.fillRect(realX - gridGap / 2, realY
						- gridGap / 2, 16 + gridGap, 16
						+ gridGap);
			}
			
			try {
				g.drawRegion(iconImage, 0, (items[i] + 2) << 4, 16, 16, 0, realX,
						realY, 0);
			} catch (Exception e) {
				g.fillRect(realX, realY, 16, 16);
			}

			col++;
			if (col > (columns - 1)) {
				col = 0;
				row++;
			}
		}

		col = 0;
		row = 0;
		for (int i = 0; i < items.length; i++) {
			int realX = startX + (col * (gridGap + 16 + space));

			int realY = startY + (row * ((GameCanvas.cScreen == GameScreen.instance ? gridGap : gridGap) + 16 + space));

			// A counts array shorter than items throws here and is caught, so that icon gets no
			// label.
			try {
				// 100 means no number is shown.
				String s;
				if (counts[i] == 100) {
					s = "";
				} else {
					s = String.valueOf(counts[i]);
				}

				TextRenderer.labelRenderer.drawString(g, s,
						realX + 12, realY + 12, 0);
			} catch (Exception e) {
			}

			col++;
			if (col > (columns - 1)) {
				col = 0;
				row++;
			}
		}

	}

	public static void drawIcon(Graphics g, long id, int x, int y) {
		try {
			// Anchor 3 is HCENTER | VCENTER, so centring at (x + 8, y + 8) puts the icon's
			// top-left at (x, y), as in drawIconAt.
			g.drawRegion(iconImage, 0, (int) ((id + 2) << 4), 16, 16,
					0, x + 8, y + 8, 3);
		} catch (Exception e) {
			g.setColor(0xffffff);
			g.fillRect(x, y, 16, 16);
		}

	};

	public final void drawIconAt(Graphics g, int x, int y) {
		try {
			g.drawRegion(iconImage, 0, (typeId + 2) << 4, 16, 16, 0, x,
					y, 0);

		} catch (Exception e) {
			g.setColor(0xffffff);
			g.fillRect(x, y, 16, 16);
		}

	}

}
