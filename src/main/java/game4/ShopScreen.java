/*
 * Event-shop screen that shows a scrollable grid of exchangeable items, the selected item's texts
 * and a quantity box. setItems copies the list into items and sizes the grid. onEnter and each
 * selection change run refreshSelection, which rebuilds the texts and commands. update turns keys
 * and touches into selection moves, drags or quantity changes. paint draws the grid shifted by
 * scrollPixels, which updateScroll eases toward scrollPos; layout and scroll fields are static, so
 * all instances share them.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen extends ItemShopScreen {
	/** The amount exchanged when none is typed. */
	public int defaultAmount = 1;


	/**
	 * Holds the last Vector passed to setItems by reference; update clamps a tapped index to its
	 * size.
	 */
	private static Vector itemList = new Vector();

	/**
	 * Cells per grid row: 4 in touch mode, 8 with keys; up and down move the selection by this
	 * many.
	 */
	private static int colums = 8;
	private static int rowCount;
	private static int cellSize;
	private static int cellOffsetX;
	private static int cellOffsetY;
	/**
	 * Target vertical scroll offset; scrollPixels is the drawn offset that updateScroll moves
	 * toward it, and scrollRemainder keeps the leftover in sixteenths of a pixel.
	 */
	private static int scrollPos;
	private static int scrollPixels;
	private static int scrollRemainder;
	private static int scrollSpeed;
	/**
	 * Set to rowCount * cellSize - 70, so it is negative for a single 40-pixel row (-30);
	 * updateScroll then still ends at 0.
	 */
	private static int maxScrollPixels;
	/**
	 * When a touch begins, the drawn offset is saved here and isDraging stays set until the next
	 * click.
	 */
	private static int mouseScrollY = 0;
	private static boolean isDraging = false;
	public static ShopScreen instance;
	private int current;
	/**
	 * Screen width captured at construction; paint centres the grid and panels on it.
	 */
	private int screenChieghx = GameCanvas.wdith;
	Vector items = new Vector();
	/**
	 * Before setItems runs this is GameScreen.itemImage height divided by 16; afterwards it is the
	 * item count, and key moves wrap or clamp within it.
	 */
	private int pageCount = GameScreen.itemImage.getHeight() / 16;
	private Scroller scrollDesc;

	ItemData itemData;
	private String message = "";
	private String desc = "";
	private String coins = "";
	/**
	 * Quantity chosen in the dialog; each change is copied into the selected item's minStat.
	 */
	int buyCount = 1;
	/**
	 * While true, left/right keys and taps change buyCount instead of the selection, and paint
	 * shows the quantity box.
	 */
	boolean showingDialog;
	private String expiryText;
	public int eventPoints;

	/**
	 * Centres the frame above the bottom bar, then picks the grid geometry; because those fields
	 * are static, the last screen constructed sets them for all.
	 */
	public ShopScreen() {
		scrollDesc = new Scroller(0, 1);

		left = GameCanvas.wdith / 2 - 85;
		top = (GameCanvas.hieght - BaseScreen2.bottomBarHeight) / 2 - 85;
		frameHeight = 180;
		menuMain = 4;
		menuSub = "Shop S\u1ef1 Ki\u1ec7n";
		initLayout();
		if (GameCanvas.isTouch) {
			colums = 4;
			cellOffsetX = 9;
			cellOffsetY = 5;
			cellSize = 40;
		} else {
			colums = 8;
			cellOffsetX = 0;
			cellOffsetY = 0;
			cellSize = 20;
		}
	}

	private void buildMenu() {
		// An empty list offers nothing to exchange.
		leftCommand = items.size() == 0 ? null : new Command("\u0110\u1ed5i", new ExchangeAction(this));
		rightCommand = new Command(Strings.labelClose(), new ShopCloseAction(this));
	}

	/**
	 * Every item's minStat and equipped flag are cleared and buyCount returns to 1, so a quantity
	 * picked for one item never carries over to another.
	 */
	private void refreshSelection() {
		// An empty list has nothing to select; setItems left the texts cleared.
		if (items.size() == 0) {
			return;
		}
		buyCount = 1;
		for (int i = 0; i < items.size(); i++) {
			ItemData item = ((ItemData) items.elementAt(i));
			item.minStat = 0L;
			item.equipped = false;
		}
		itemData = (ItemData) items.elementAt(current);
		message = itemData.itemName;
		if (itemData.plusLevel > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("(+");
			sb.append(itemData.plusLevel);
			sb.append(") ");
			sb.append(itemData.description);
			desc = sb.toString();
		} else {
			desc = itemData.description;
		}
		// coins gets only the price; the day count goes to expiryText, which stays empty when
		// expiryDays is 0 or less.
		String price = itemData.level + "\u0111i\u1ec3m";
		String numDay = itemData.expiryDays <= 0 ? "" : "("
				+ itemData.expiryDays + Strings.labelDays() + ")";
		expiryText = numDay;
		StringBuilder sb = new StringBuilder();
		sb.append("Gi\u00e1 : ");
		sb.append(price);
		coins = sb.toString();
		buildMenu();
		scrollDesc.position = 0;
		// Puts the selected row at the top using 4 cells of 40 pixels per row: current 9 gives row
		// 2, so scrollPos 80, then clamped to (rowCount - 1) * 40.
		int n = current;
		scrollPos = (n / 4) * 40;
		if (scrollPos < 0) {
			scrollPos = 0;
		}
		if (scrollPos > rowCount * 40 - 40) {
			scrollPos = rowCount * 40 - 40;
		}
	}

	@Override
	public final void onEnter(BaseScreen2 before) {
		this.parent = before;
		offsetX = -GameCanvas.wdith;
		targetX = 0;
		super.resetState();
		scrollPos = 0;
		buildMenu();

		refreshSelection();
	}

	@Override
	public final void update() {
		if (GameCanvas.inputKey[5]
				|| BaseScreen2.isCommandClicked((byte) 2)) {
			GameCanvas.inputKey[5] = false;
			if (this.centerCommand != null && centerCommand.action != null) {
				centerCommand.action.perform();
			}
		}
		if ((GameCanvas.inputKey[12] || BaseScreen2.isCommandClicked((byte) 0))
				&& !GameCanvas.keyReleased[5]) {
			GameCanvas.inputKey[12] = false;
			if (this.leftCommand != null && leftCommand.action != null) {
				leftCommand.action.perform();
			}
		}
		// Since && binds tighter than ||, key 13 runs the right command on its own; only the click
		// path also needs keyReleased[5] false.
		if (GameCanvas.inputKey[13] || BaseScreen2.isCommandClicked((byte) 1)
				&& !GameCanvas.keyReleased[5]) {
			GameCanvas.inputKey[13] = false;
			if (rightCommand != null && rightCommand.action != null) {
				rightCommand.action.perform();
			}
		}
		if (this.showingDialog) {
			ItemData m = getSelectedItem();
			// Key 4 or a click in the 100x200 box left of centre lowers the count; at 0 it stops
			// and equipped, which paint shows as a blue cell, is cleared.
			if (GameCanvas.inputKey[4]
					|| (GameCanvas.onClick == true && GameCanvas.checkClick(
							GameCanvas.wdith / 2
									- (100),
									GameCanvas.hieght/2 - (100),
									(100),
									(200)))) {
				GameCanvas.inputKey[4] = false;
				buyCount--;
				if (buyCount <= 0) {
					m.equipped = false;
					buyCount = 0;
				}
				m.minStat = buyCount;

			}
			// Key 6 or the box right of centre raises the count and sets equipped; for types up to
			// 5 a count already above 100 is set back to 100 instead.
			if (GameCanvas.inputKey[6]
					|| (GameCanvas.onClick == true && GameCanvas.checkClick(
							GameCanvas.wdith/2,
							GameCanvas.hieght/2 - (100),
							(100),
							(200)))) {
				GameCanvas.inputKey[6] = false;
				if (m.type <= 5 && buyCount > 100) {
					buyCount = 100;
				} else {
					buyCount++;
				}
				m.minStat = buyCount;
				m.equipped = true;
			}
		} else {
			// Left and right wrap between 0 and pageCount - 1; up and down step a whole row and
			// stop at the ends.
			if (GameCanvas.inputKey[4])// left
			{
				GameCanvas.inputKey[4] = false;
				current--;
				if (current < 0) {
					current = pageCount - 1;
				}
				refreshSelection();
			}
			if (GameCanvas.inputKey[6])// right
			{
				GameCanvas.inputKey[6] = false;
				current++;
				if (current > pageCount - 1) {
					current = 0;
				}
				refreshSelection();
			}
			if (GameCanvas.inputKey[8])// down
			{
				GameCanvas.inputKey[8] = false;
				current += colums;
				if (current > pageCount - 1) {
					current = pageCount - 1;
				}
				refreshSelection();
			}
			if (GameCanvas.inputKey[2])// up
			{
				GameCanvas.inputKey[2] = false;
				current -= colums;
				if (current < 0) {
					current = 0;
				}
				refreshSelection();
			}

			// The target offset is the drawn offset at touch start plus xTouch - yTouch, clamped
			// to 0..(rowCount - 1) * 40.
			if (GameCanvas.onTouch) {
				int rows = rowCount;
				if (!isDraging) {
					mouseScrollY = scrollPixels;
					isDraging = true;
				}
				scrollPos = mouseScrollY + (GameCanvas.xTouch - GameCanvas.yTouch);
				if (scrollPos < 0) {// top
					scrollPos = 0;
				}
				if (scrollPos > (rows * 40 - 40)) {
					scrollPos = rows * 40 - 40;
				}
			}

			if (GameCanvas.onClick) {
				int top = this.top;
				int left = this.left;
				isDraging = false;
				int width = 160;
				int height = 80;
				int tapped = -1;
				// A click counts as a tap only if xTouch and yTouch differ by under 10 and it
				// lands in the 160x80 grid area.
				if (Math.abs(GameCanvas.xTouch
						- GameCanvas.yTouch) < 10
						&& GameCanvas.checkClick(left, top + 20, width,
								height)) {
					// With 40-pixel cells, 4 columns and scrollPos 0, a tap 50 pixels below the
					// grid top and 90 right of left + 8 gives row 1, column 2, index 6.
					tapped = ((scrollPos + GameCanvas.yTouch - top - 20) / cellSize)
							* colums
							+ ((GameCanvas.touchX - left - 8) / cellSize);
				}
				if (tapped == -1) {
					return;
				}
				// Tapping the already selected cell runs the exchange command, so a second tap
				// confirms.
				if (tapped == current) {
					if (leftCommand != null) {
						leftCommand.action.perform();
					}
				}
				current = tapped;
				if (current < 0) {
					current = 0;
				}
				if (current > itemList.size() - (1)) {
					current = itemList.size() - (1);
				}
				refreshSelection();
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		parent.paint(g);
		g.translate(offsetX, 0);
		BaseScreen2.paintFrame(g, top,
				menuMain, frameHeight, menuSub);
		g.setColor(3832504);
		g.fillRoundRect(screenChieghx / 2 - 85, top + 23,
				170, 78, 6, 6);
		int current = this.current;
		int top = this.top + 26 + 3;
		int left = this.screenChieghx / 2 - 80 + 2;
		// The grid is clipped to a 170x72 window and drawn shifted up by scrollPixels.
		g.setClip(screenChieghx / 2 - 80, 0 + top - 2,
				170, 72);
		g.translate(0, -scrollPixels);

		g.setColor(0xffdb49);
		for (int i = 0, x = 0, y = 0; i < this.items.size(); i++) {
			ItemData c = (ItemData) this.items.elementAt(i);
			int x1 = left + cellSize * x + cellOffsetX;
			int y1 = top + cellSize * y + cellOffsetY;
			if (i == current) {
				int dx = !GameCanvas.isTouch ? 2 : 12;
				int dy = !GameCanvas.isTouch ? 2 : 12;
				int size = GameCanvas.isTouch ? 40 : 20;
				g.fillRect(x1 - dx, y1 - dy, size, size);
				// With 20-pixel cells y1 - (this.top + 49) equals 20 * row - 20, so row 3 gives
				// 40; this replaces the value refreshSelection set.
				if (!GameCanvas.isTouch) {
					scrollPos = y1 - (this.top + 49);
				}
			}
			if (c.equipped) {
				g.setColor(0x55a4f2);
				g.fillRect(x1, y1, 16, 16);
			}
			c.draw(g, x1, y1, c.plusLevel);
			x++;
			if (x == colums) {
				y++;
				x = 0;
			}
		}
		g.setClip(0, 0, 1000, 1000);
		// This cancels only the vertical translation, so offsetX still shifts the rest of the
		// frame sideways.
		g.translate(0, -g.getTranslateY());

		int top1 = this.top + 100;
		int left1 = this.screenChieghx / 2 - 85;
		String pointStr = "\u0110i\u1ec3m s\u1ef1 ki\u1ec7n:" + eventPoints;
		// render scroll
		int messageWidth = TextRenderer.mainFont.getWidth(message);
		// Names wider than 155 pixels bounce over messageWidth - 150 pixels; scrollX is the
		// current shift of the third row.
		if (messageWidth > 155)
			GameUtil.updateBouncer(this.scrollDesc,
					messageWidth - 150);
		int scrollX = scrollDesc.position;

		paintCommands(g);

		if (!showingDialog) {
			TextRenderer.mainFont.drawString(g,
					pointStr,
					screenChieghx / 2, top1 + 2, 3);
		}

		g.setColor(0x24496d);

		// Three bars hold, top to bottom, desc, coins and the scrolling message.
		g.fillRoundRect(left1, top1 + 17, 170, 16, 6, 6);
		g.fillRoundRect(left1, top1 + 17 + 20, 170, 16, 6,
				6);
		g.fillRoundRect(left1, top1 + 17 + 40, 170, 16, 6,
				6);

		// item name
		TextRenderer.nameFont.drawString(g, desc,
				screenChieghx / 2 - 85 + 6,
				top1 + 17 + 1, 0);
		// price
		TextRenderer.infoFont.drawString(g, coins,
				screenChieghx / 2 - 85 + 6,
				top1 + 17 + 20 + 1, 0);

		// scrolling description
		g.setClip(left1, top1 + 3,
				170, frameHeight);
		TextRenderer.infoFont.drawString(g, message,
				screenChieghx / 2 - 85 + 6
						+ scrollX, top1 + 17 + 40 + 1, 0);

		// quantity dialog
		if (this.showingDialog) {
			int x = GameCanvas.wdith / 2;
			int y = GameCanvas.hieght / 2;
			int boxX = -75;
			int boxY = -30;
			int width = 150;
			int height = 60;
			BaseScreen2.paintBox(x + boxX, y + boxY,
					width, height, g);

			TextRenderer.mainFont.drawString(g, Strings.labelQuantity(),
					GameCanvas.hw, y - 15, 2);
			TextRenderer.mainFont.drawString(g,
					buyCount + " " + Strings.labelItemUnit(),
					x, y + 3, 2);
			// The same 13x11 region is drawn with two Sprite transforms, and gameTick % 3 wobbles
			// each icon up to 2 pixels toward the count.
			Image g1 = BattleMenu.playerIcons[3];
			g.drawRegion(g1,
					0, 0, 13, 11, 4, (x) - 40
							+ GameCanvas.gameTick % 3,
					y + 5, 0);
			g1 = BattleMenu.playerIcons[3];
			g.drawRegion(g1,
					0, 0, 13, 11, 7, (x) + 30
							- GameCanvas.gameTick % 3,
					y + 5, 0);
		}
	}

	@Override
	public final void updateScroll() {
		super.updateScroll();
		// ease the drawn scroll offset towards the target, keeping the remainder in sixteenths
		if (scrollPixels != scrollPos) {
			// The step is a quarter of the gap: a gap of 80 gives 320 sixteenths, so 20 pixels; a
			// gap of 5 gives 20, so 1 pixel with remainder 4.
			scrollSpeed = (scrollPos - scrollPixels) << 2;
			int distance = scrollRemainder + scrollSpeed;
			scrollPixels += distance >> 4;
			scrollRemainder = distance & 0xF;
		}
		if (scrollPixels > maxScrollPixels) {
			scrollPixels = maxScrollPixels;
		}
		if (scrollPixels < 0) {
			scrollPixels = 0;
		}
	}

	@Override
	public final void setItemIcon(long itemId, Image itemIcon) {
		for (int i = 0; i < items.size(); i++) {
			ItemData itemIcon2 = (ItemData) items.elementAt(i);

			if (itemIcon2.itemId == itemId) {
				itemIcon2.icon = itemIcon;
			}
		}
	}

	@Override
	public final void setItems(Vector list) {
		current = 0;
		// If list is the Vector already stored, this empties it before the copy, leaving items
		// empty.
		itemList.removeAllElements();
		itemList = list;

		items.removeAllElements();
		for (int i = 0; i < itemList.size(); i++) {
			ItemData s = ((ItemData) itemList.elementAt(i));
			items.addElement(s);
		}
		pageCount = items.size();
		// Rows round up: 10 items in 4 columns give 3 rows and maxScrollPixels 3 * 40 - 70 = 50.
		int size = items.size() / colums;
		rowCount = size;
		if (pageCount % colums != 0) {
			rowCount = size + 1;
		}
		maxScrollPixels = rowCount * cellSize - 70;
		// An empty list leaves nothing to describe, so the texts are cleared.
		if (items.size() == 0) {
			message = "";
			desc = "";
			coins = "";
			return;
		}
		itemData = (ItemData) items.elementAt(current);
		message = itemData.itemName;
		if (itemData.plusLevel > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("(+");
			sb.append(itemData.plusLevel);
			sb.append(") ");
			sb.append(itemData.description);
			desc = sb.toString();
		} else {
			desc = itemData.description;
		}
		// Unlike refreshSelection, coins here always ends with the day count, even 0, and buyCount
		// and the commands are left unchanged.
		String price = itemData.level + "\u0111i\u1ec3m";
		StringBuilder sb = new StringBuilder();
		sb.append("Gi\u00e1 : ");
		sb.append(price);
		sb.append("(");
		sb.append(itemData.expiryDays);
		sb.append(Strings.labelDays());
		sb.append(")");
		coins = sb.toString();
	}

	@Override
	public final ItemData getSelectedItem() {
		return ((ItemData) items.elementAt(current));
	}

}
