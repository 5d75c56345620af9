/*
 * Shows a grid of shop items filtered to the player's class, keeps one selected cell, and draws
 * its name, level and price lines under the grid. setItems fills the filtered list and sets the
 * row count and scroll limit. handleInput moves the selection by keys or taps and calls
 * refreshSelection, which rebuilds the text and picks the command. render draws the grid shifted
 * up by scrollBase, and update eases scrollBase toward scrollY. Layout and scroll values are
 * static, so every instance shares them.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemShopScreen extends ShopCommand {

	public static ItemShopScreen instance;
	private static Vector items;
	/**
	 * Cells per grid row: 4 on touch devices and 8 otherwise. Key navigation and tap-to-index math
	 * both use it.
	 */
	private static int columns = 8;
	/**
	 * Number of grid rows, rounded up in setItems; 9 items in 8 columns give 2.
	 */
	private static int pageCount;
	private static int cellSize;
	public static int offsetX;
	public static int offsetY;
	/**
	 * Target scroll position set by input and render; scrollBase is the drawn position that update
	 * moves toward it.
	 */
	public static int scrollY;
	private static int scrollBase;
	/**
	 * Leftover sixteenths carried between update steps, so small distances still add up to
	 * movement.
	 */
	private static int scrollFraction;
	private static int scrollVelocity;
	private static int maxScroll;
	/**
	 * scrollBase captured when a drag begins; a click clears the dragging flag so the next drag
	 * captures it again.
	 */
	private static int dragStartY = 0;
	private static boolean dragging = false;
	private int selectedIndex;
	private int screenWidth;
	private Vector visibleItems;
	private int itemCount;
	private Region nameScroll;
	private Region detailScroll;
	Item selectedItem;
	private String nameText;
	private String detailText;
	private String statsText;
	int stateFlag;
	int pendingIndex;

	public ItemShopScreen() {
		super();
		this.stateFlag = 1;
		this.pendingIndex = -1;
		this.screenWidth = GameCanvas.wdith;
		this.visibleItems = new Vector();
		// Until setItems runs, the count comes from the item sprite sheet, at one 16-pixel row per
		// item.
		this.itemCount = GameScreen.itemImg.getHeight() / 16;
		this.nameScroll = new Region(0, 1);
		this.detailScroll = new Region(0, 1);
		this.nameText = "";
		this.detailText = "";
		this.statsText = "";
		this.leftCommand = new MenuCommand(Strings.shopCommandText(), new ItemShopCommandAction(this));
		this.listLeft = GameCanvas.wdith / 2 - 85;
		this.listTop = (GameCanvas.hieght - BaseScreen.screenHeight) / 2 - 85;
		this.listHeight = 180;
		this.menuMain = 4;
		this.menuSub = Strings.shopSubtitle();
		this.layoutOffset();
		if (GameCanvas.isTouch) {
			columns = 4;
			offsetX = 9;
			offsetY = 5;
			cellSize = 40;
		} else {
			columns = 8;
			offsetX = 0;
			offsetY = 0;
			cellSize = 20;
		}
	}

	/**
	 * A value of -1 marks a missing price. Both price and extra set gives a menu offering both
	 * quantity prompts. Only price set gives the secondary prompt. Any other case, including no
	 * selection, gives the primary prompt.
	 */
	private void buildCommands() {
		MenuCommand cmdA = new MenuCommand(Strings.primaryOptionText(), new QuantityPrompt(this, 0));
		MenuCommand cmdB = new MenuCommand(Strings.secondaryOptionText(), new QuantityPrompt(this, 1));
		MenuCommand cmdMenu = new MenuCommand("Menu", new PairMenuAction(cmdA, cmdB));
		if (this.selectedItem != null) {
			if (this.selectedItem.price != -1 && this.selectedItem.extra != -1) {
				currentCommand = cmdMenu;
				return;
			}
			if (this.selectedItem.extra == -1 && this.selectedItem.price != -1) {
				currentCommand = cmdB;
				return;
			}
		}
		currentCommand = cmdA;
	}

	/**
	 * selectedIndex must lie inside visibleItems whenever the list is not empty, since elementAt
	 * is read unchecked.
	 */
	private void refreshSelection() {
		if (this.visibleItems.isEmpty()) {
			this.selectedItem = null;
			this.buildCommands();
			return;
		}
		this.selectedItem = (Item) this.visibleItems.elementAt(this.selectedIndex);
		this.nameText = this.selectedItem.describeSecondaryStats();
		StringBuilder sb = new StringBuilder();
		sb.append(this.selectedItem.ownerName).append(" (lvl ").append(this.selectedItem.category).append(")");
		this.detailText = sb.toString();
		StringBuilder sccc = new StringBuilder();
		// The dash separates the two amounts when both are shown, e.g. extra 50 and price 3 read
		// as 50, suffix, dash, 3, suffix.
		sccc.append(this.selectedItem.extra == -1 ? "" : "-");
		sccc.append(this.selectedItem.price).append(Strings.secondaryCurrencySuffix());
		String price = sccc.toString();
		if (this.selectedItem.price == -1) {
			price = "";
		}
		StringBuilder val = new StringBuilder();
		val.append(this.selectedItem.extra).append(Strings.primaryCurrencySuffix());
		String value = val.toString();
		if (this.selectedItem.extra == -1) {
			value = "";
		}
		String expiry = "";
		// A negative expiry shows no day count.
		if (this.selectedItem.expiryDays >= 0) {
			StringBuilder se = new StringBuilder();
			se.append("(").append(this.selectedItem.expiryDays).append(Strings.daysSuffix()).append(")");
			expiry = se.toString();
		}
		StringBuilder ssstats = new StringBuilder();
		ssstats.append(Strings.priceLabel()).append(": ").append(value).append(price).append(expiry);
		this.statsText = ssstats.toString();
		this.buildCommands();
		this.nameScroll.posX = 0;
		// Row of the selection at 4 columns of 40 pixels; index 9 gives row 2 and scrollY 80,
		// which the cap below (320) leaves unchanged.
		scrollY = this.selectedIndex / 4 * 40;
		if (scrollY < 0) {
			scrollY = 0;
		}
		if (scrollY > this.selectedIndex * 40 - 40) {
			scrollY = this.selectedIndex * 40 - 40;
		}
	}

	/**
	 * Resets only the scroll target; update then eases the drawn grid back to the top.
	 */
	@Override
	public final void activate(BaseScreen screen) {
		super.activate(screen);
		scrollY = 0;
		this.buildCommands();
		this.refreshSelection();
	}

	@Override
	public final void handleInput() {
		super.handleInput();
		// Each key flag is cleared after use, so one press moves the selection once. Left wraps
		// from the first cell to the last.
		if (GameCanvas.inputKey[4]) {
			GameCanvas.inputKey[4] = false;
			--this.selectedIndex;
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.itemCount - 1;
			}

			this.refreshSelection();
		}

		if (GameCanvas.inputKey[6]) {
			GameCanvas.inputKey[6] = false;
			++this.selectedIndex;
			if (this.selectedIndex > this.itemCount - 1) {
				this.selectedIndex = 0;
			}

			this.refreshSelection();
		}

		// Down moves a full row and stops at the last item instead of wrapping; with 8 columns and
		// 10 items, index 5 goes to 9.
		if (GameCanvas.inputKey[8]) {
			GameCanvas.inputKey[8] = false;
			this.selectedIndex += columns;
			if (this.selectedIndex > this.itemCount - 1) {
				this.selectedIndex = this.itemCount - 1;
			}

			this.refreshSelection();
		}

		if (GameCanvas.inputKey[2]) {
			GameCanvas.inputKey[2] = false;
			this.selectedIndex -= columns;
			if (this.selectedIndex < 0) {
				this.selectedIndex = 0;
			}

			this.refreshSelection();
		}

		// While the pointer is held, the target follows the drag offset from the stored start,
		// clamped to 0 and pages*40-40.
		if (GameCanvas.onTouch) {
			int pages = pageCount;
			if (!dragging) {
				dragStartY = scrollBase;
				dragging = true;
			}

			scrollY = dragStartY + (GameCanvas.xTouch - GameCanvas.yTouch);
			if (scrollY < 0) {
				scrollY = 0;
			}

			if (scrollY > pages * 40 - 40) {
				scrollY = pages * 40 - 40;
			}
		}

		if (GameCanvas.onClick) {
			int top = this.listTop;
			int listLeft = this.listLeft;
			dragging = false;
			int drag = Math.abs(GameCanvas.xTouch - GameCanvas.yTouch);
			int clicked;
			// a short tap inside the grid selects the cell under the pointer
			if (drag < 10 && GameCanvas.checkClick(listLeft, top + 20, 160, 80)) {
				// Row from the scrolled pointer y, column from pointer x, each divided by
				// cellSize. With touch layout, scrollY 40 and a tap 50 px below top+20 and 90 px
				// right of listLeft+8 give row 90/40 = 2 and column 2, so index 2*4+2 = 10.
				clicked = (scrollY + GameCanvas.yTouch - top - 20) / cellSize * columns + (GameCanvas.touchX - listLeft - 8) / cellSize;
			} else {
				clicked = -1;
			}

			if (clicked == -1) {
				return;
			}

			// Tapping the cell already selected runs its command before the selection is
			// reapplied.
			if (clicked == this.selectedIndex && this.currentCommand != null) {
				this.currentCommand.action.run();
			}

			this.selectedIndex = clicked;
			if (this.selectedIndex < 0) {
				this.selectedIndex = 0;
			}

			// A tap past the last item selects the last item.
			if (this.selectedIndex > this.visibleItems.size() - 1) {
				this.selectedIndex = this.visibleItems.size() - 1;
			}

			this.refreshSelection();
		}

	}

	/**
	 * Any exception is printed and the rest of that frame's drawing is skipped.
	 */
	@Override
	public final void render(Graphics gfx) {
        try {
        super.render(gfx);
		gfx.setColor(3832504);
		gfx.fillRoundRect(this.screenWidth / 2 - 85, this.listTop + 23, 170, 78, 6, 6);
		int sel = this.selectedIndex;
		int startY = this.listTop;
		// sX holds the grid's top y and sY its left x.
		int sX = startY + 29;
		int sY = this.screenWidth / 2 - 78;
        gfx.setClip(this.screenWidth / 2 - 80, startY + 27, 170, 72);
		gfx.translate(0, -scrollBase);
		gfx.setColor(16767817);
		int cellY = 0;
		int cellX = 0;

		int x;
		Item itemData;
		for (x = 0; x < this.visibleItems.size(); ++x) {
            itemData = (Item) this.visibleItems.elementAt(x);
			int px = sY + cellX * cellSize + offsetX;
			int py = sX + cellY * cellSize + offsetY;
			if (x == sel) {
				// The highlight is larger than the 16-pixel icon: 40 px on touch, 20 px with keys.
				gfx.fillRect(px - (GameCanvas.isTouch ? 12 : 2), py - (GameCanvas.isTouch ? 12 : 2), GameCanvas.isTouch ? 40 : 20, GameCanvas.isTouch ? 40 : 20);
				if (!GameCanvas.isTouch) {
					// With keys the target follows the highlight; row 3 at 20-pixel cells gives py
					// = listTop+89 and scrollY 40.
					scrollY = py - (startY + 49);
				}
			}

			if (itemData.showTimer) {
				gfx.setColor(5612786);
				gfx.fillRect(px, py, 16, 16);
			}

			itemData.drawItem(gfx, px, py, itemData.index);
			++cellX;
			// After columns cells, drawing wraps to the next row.
			if (cellX == columns) {
				++cellY;
				cellX = 0;
			}
		}

		gfx.setClip(0, 0, 1000, 1000);
		// Translating back by the current y offset removes the scroll shift, so the text below is
		// drawn in screen coordinates.
		gfx.translate(0, -gfx.getTranslateY());
		startY = this.listTop;
		sX = startY + 103;
		sY = this.screenWidth / 2;
		x = sY - 85;
		PlayerInfo p = TerrainMidlet.myInfo;
		StringBuilder sss = new StringBuilder();
		sss.append(Strings.balanceLabel()).append(": ").append(p.currentValue).append(Strings.primaryCurrencySuffix()).append("-").append(p.maxValue).append(Strings.secondaryCurrencySuffix());
		String hp = sss.toString();
		int nameWidth = TextRenderer.mainFont.getWidth(this.nameText);
		int detailWidth = TextRenderer.mainFont.getWidth(this.statsText);
		// Text wider than 155 px has its offset stepped by stepBounce over a range of width minus
		// 150. Narrower text keeps its current offset.
		if (nameWidth > 155) {
			GameUtil.stepBounce(this.nameScroll, nameWidth - 150);
		}

		if (detailWidth > 155) {
			GameUtil.stepBounce(this.detailScroll, detailWidth - 150);
		}

		int o1 = this.nameScroll.posX;
		int o2 = this.detailScroll.posX;
		TextRenderer.mainFont.drawString(gfx, hp, this.screenWidth / 2, startY + 102, 3);
		gfx.setColor(2378093);
		gfx.fillRoundRect(x, startY + 117, 170, 16, 6, 6);
		gfx.fillRoundRect(x, startY + 137, 170, 16, 6, 6);
		gfx.fillRoundRect(x, startY + 157, 170, 16, 6, 6);
		gfx.setClip(x, sX, 170, this.listHeight);
		TextRenderer.titleFont.drawString(gfx, this.detailText, sY - 79, startY + 118, 0);
		TextRenderer.infoFont.drawString(gfx, this.statsText, sY - 79 + o2, startY + 138, 0);
		TextRenderer.infoFont.drawString(gfx, this.nameText, sY - 79 + o1, startY + 158, 0);
		this.paintContent(gfx);
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	/**
	 * Each frame adds a quarter of the remaining distance. Distance 40 gives velocity 160, so
	 * scrollBase grows by 10 and the fraction stays 0. The clamps run max then zero, so a negative
	 * maxScroll ends at 0.
	 */
	@Override
	public final void update() {
		super.update();
		// ease the drawn scroll position toward the target in 1/16 steps
		if (scrollBase != scrollY) {
			scrollVelocity = scrollY - scrollBase << 2;
			int step = scrollFraction + scrollVelocity;
			scrollBase += step >> 4;
			scrollFraction = step & 15;
		}

		if (scrollBase > maxScroll) {
			scrollBase = maxScroll;
		}

		if (scrollBase < 0) {
			scrollBase = 0;
		}

	}

	/**
	 * Keeps only items whose slot equals the player's classId. It then sets the row count, scroll
	 * limit and first item's texts. Element 0 is read, so at least one item must match.
	 */
	public final void setItems(Vector list) {
		this.selectedIndex = 0;
		items.removeAllElements();
		items = list;
		this.visibleItems.removeAllElements();

		for (int i = 0; i < items.size(); ++i) {
			Item item = (Item) items.elementAt(i);
			if (item.slot == TerrainMidlet.myInfo.classId) {
				this.visibleItems.addElement(item);
			}
		}
		this.itemCount = this.visibleItems.size();
		pageCount = this.visibleItems.size() / columns;
		if (this.visibleItems.size() % columns != 0) {
			++pageCount;
		}

		// 10 items at 4 columns of 40 give 3 rows and maxScroll 50.
		maxScroll = pageCount * cellSize - 70;
		this.selectedItem = (Item) this.visibleItems.elementAt(this.selectedIndex);
		this.nameText = this.selectedItem.describeSecondaryStats();
		// A positive index is shown as a (+n) prefix before the owner name.
		if (this.selectedItem.index > 0) {
			StringBuilder ss = new StringBuilder();
			ss.append("(+").append(this.selectedItem.index).append(") ").append(this.selectedItem.ownerName);
			this.detailText = ss.toString();
		} else {
			this.detailText = this.selectedItem.ownerName;
		}
		StringBuilder sss = new StringBuilder();
		sss.append("Giá: ").append(this.selectedItem.extra).append(Strings.primaryCurrencySuffix()).append("(").append(this.selectedItem.expiryDays).append("ngày)");
		this.statsText = sss.toString();

	}

	static {
		items = new Vector();
	}

	/**
	 * Null after refreshSelection runs on an empty filtered list.
	 */
	@Override
	public Item shopItem() {
		return this.selectedItem;
	}

	/** The page of the shop grid shown last. */
	public static int pageIndex;
}
