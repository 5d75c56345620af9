/*
 * Shows a shop grid of items filtered to the player's class, with a name, price and details panel
 * below it. setItems fills visibleItems and computes rowCount and maxScroll. handleInput moves
 * selectedIndex by keys or taps and calls updateText, which rebuilds the texts, picks the command
 * and sets the scroll target scrollY. updateScroll eases scrollPos toward scrollY each tick, and
 * paint draws the grid shifted by scrollPos. Layout state (columns, slotSize, offsets, scroll) is
 * static and set by the constructor from touch mode, so construction must come before setItems.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EquipShopScreen
extends AnimatedScreen {
	public static EquipShopScreen instance;

	/**
	 * Replaced by the vector passed to setItems; the previously held vector is emptied first.
	 */
	private static Vector allItems = new Vector();

	/**
	 * Grid width in slots: 4 in touch mode, 8 otherwise. Key navigation steps selectedIndex by
	 * this amount to move a row.
	 */
	private static int columns = 8;

	/**
	 * Number of grid rows, the item count divided by columns and rounded up; bounds scrollY to
	 * (rowCount - 1) * 40.
	 */
	private static int rowCount;

	/**
	 * Pixel pitch of one slot: 40 in touch mode, 20 otherwise. 4*40 and 8*20 both give the 160 px
	 * grid width used for tap hits.
	 */
	private static int slotSize;
	
	public static int offsetX;
	public static int offsetY;
	
	/**
	 * Target scroll offset, set by updateText, by touch drags and, in keypad mode, by paint;
	 * updateScroll moves scrollPos toward it.
	 */
	public static int scrollY;

	/**
	 * Current scroll offset applied in paint as a vertical translate, clamped to 0..maxScroll.
	 */
	private static int scrollPos;

	/**
	 * Sub-pixel remainder, in sixteenths, carried between updateScroll calls.
	 */
	private static int scrollFraction;

	private static int scrollDelta;

	private static int maxScroll;

	/**
	 * scrollPos captured when a drag begins; dragging stays true until the next click.
	 */
	private static int dragStart = 0;

	private static boolean dragging = false;

	private int selectedIndex;

	private int screenWidth;

	private Vector visibleItems;

	/**
	 * Wrap and clamp bound for key navigation, replaced by the filtered item count in setItems.
	 */
	private int visibleCount;

	/**
	 * The x of nameScroll and detailScroll is the horizontal bounce offset of the long name and
	 * price lines.
	 */
	private Rect nameScroll;

	private Rect detailScroll;

	Item selectedItem;

	private String nameText;

	private String levelText;

	private String statsText;

	int quantity;

	int selectedOption;

	public EquipShopScreen() {
		this.quantity = 1;
		this.selectedOption = -1;
		this.screenWidth = GameCanvas.wdith;
		this.visibleItems = new Vector();
		this.visibleCount = BattleScreen.itemData.length() / 16;
		this.nameScroll = new Rect(0, 1);
		this.detailScroll = new Rect(0, 1);
		this.nameText = "";
		this.levelText = "";
		this.statsText = "";
		this.commandLeft = new MenuCommand(Strings.leftCommandText(), new Listener(this));
		// The list panel starts 85 px left of centre and 85 px above the middle of the area over
		// the bottom bar; a 240 px wide screen gives listLeft 35.
		this.listLeft = GameCanvas.wdith / 2 - 85;
		this.listTop = (GameCanvas.hieght - GameScreen.bottomBarHeight) / 2 + -85;
		this.listHeight = 180;
		this.menuMain = 4;
		this.menuSub = Strings.defaultMenuSub();
		this.updateY();
		if(GameCanvas.isTouch){
			columns = 4;
			offsetX = 9;
			offsetY = 5;
			slotSize = 40;
		}
		else{
			columns = 8;
			offsetX = 0;
			offsetY = 0;
			slotSize = 20;
		}
	}

	/**
	 * Picks the command from which prices the item has: both upgradeLevel and enhanceLevel set
	 * (not -1) gives a menu offering both, only upgradeLevel gives the secondary command, anything
	 * else the primary one.
	 */
	private void updateCommand() {
		MenuCommand primaryCommand = new MenuCommand(Strings.primaryActionText(),
				new QuantityInputTask(this, 0));
		MenuCommand secondaryCommand = new MenuCommand(Strings.secondaryActionText(),
				new QuantityInputTask(this, 1));
		MenuCommand pairMenuCommand = new MenuCommand("Menu",
				new PairDialogAction(primaryCommand, secondaryCommand));
		if (this.selectedItem != null) {
			if (this.selectedItem.upgradeLevel != -1
					&& this.selectedItem.enhanceLevel != -1) {
				this.currentCommand = pairMenuCommand;
			} else if (this.selectedItem.enhanceLevel == -1
					&& this.selectedItem.upgradeLevel != -1) {
				this.currentCommand = secondaryCommand;
			} else {
				this.currentCommand = primaryCommand;
			}
		} else {
			this.currentCommand = primaryCommand;
		}
	}

	/**
	 * Returns true and blanks the selection when nothing is visible; the null command also stops a
	 * repeated tap from confirming.
	 */
	private boolean clearIfEmpty() {
		if (!this.visibleItems.isEmpty()) {
			return false;
		}
		this.selectedItem = null;
		this.nameText = "";
		this.levelText = "";
		this.statsText = "";
		this.currentCommand = null;
		return true;
	}

	private void updateText() {
		// selectedIndex must lie inside visibleItems. Callers wrap or clamp it to visibleCount
		// before calling. An empty list clears the selection instead.
		if (this.clearIfEmpty()) {
			return;
		}
		this.selectedItem = (Item) this.visibleItems
				.elementAt(this.selectedIndex);
		this.nameText = this.selectedItem.getDisplayName();
		this.levelText = new StringBuffer().append(this.selectedItem.name)
				.append(" (lvl ").append(this.selectedItem.level).append(")")
				.toString();
		// When both prices exist the upgradeLevel price follows the enhanceLevel one after a "-".
		String string = this.selectedItem.enhanceLevel == -1 ? "" : "-";
		String string2 = new StringBuffer().append(string)
				.append(this.selectedItem.upgradeLevel).append(Strings.secondCurrencyText())
				.toString();
		String string3 = this.selectedItem.enhanceLevel == -1 ? ""
				: new StringBuffer().append(this.selectedItem.enhanceLevel)
						.append(Strings.currencyText()).toString();
		// A level of -1 means no price in that currency, so its part is dropped.
		if (this.selectedItem.upgradeLevel == -1) {
			string2 = "";
		}
		if (this.selectedItem.enhanceLevel == -1) {
			string3 = "";
		}
		String string4 = "";
		// A negative sockets value leaves the duration part out.
		if (this.selectedItem.sockets >= 0) {
			string4 = new StringBuffer().append("(")
					.append(this.selectedItem.sockets).append(Strings.daysText())
					.append(")").toString();
		}
		this.statsText = new StringBuffer().append(Strings.priceLabel()).append(": ")
				.append(string3).append(string2).append(string4).toString();
		this.updateCommand();
		this.nameScroll.x = 0;
		// Scroll target is the selected row in 4-column, 40 px steps: index 9 gives row 2, scrollY
		// 80.
		scrollY = this.selectedIndex / 4;
		scrollY = scrollY * 40;
		if (scrollY < 0) {
			scrollY = 0;
		}
		// The scroll target may not pass the last row, (rows - 1) * 40.
		if (scrollY > rowCount * 40 - 40) {
			scrollY = rowCount * 40 - 40;
		}
	}

	@Override
	public final void onEnter(GameScreen gameScreen) {
		super.onEnter(gameScreen);
		// Restarts at the top, then rebuilds command and texts for the kept selection.
		scrollY = 0;
		this.updateCommand();
		this.updateText();
	}

	@Override
	public final void handleInput() {
		super.handleInput();
		int top = 0;
		// Each key flag is cleared when read so one press moves once. Left and right wrap around
		// the list; up and down move by a row and clamp at the ends.
		if (GameCanvas.inputKey[4]) {
			boolean[] arrbl = GameCanvas.inputKey;
			arrbl[4] = false;
			--this.selectedIndex;
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.visibleCount - 1;
			}
			this.updateText();
		}
		if (GameCanvas.inputKey[6]) {
			boolean[] arrbl = GameCanvas.inputKey;
			arrbl[6] = false;
			++this.selectedIndex;
			if (this.selectedIndex > this.visibleCount - 1) {
				this.selectedIndex = 0;
			}
			this.updateText();
		}
		if (GameCanvas.inputKey[8]) {
			boolean[] arrbl = GameCanvas.inputKey;
			arrbl[8] = false;
			this.selectedIndex += columns;
			if (this.selectedIndex > this.visibleCount - 1) {
				this.selectedIndex = this.visibleCount - 1;
			}
			this.updateText();
		}
		if (GameCanvas.inputKey[2]) {
			boolean[] arrbl = GameCanvas.inputKey;
			arrbl[2] = false;
			this.selectedIndex -= columns;
			if (this.selectedIndex < 0) {
				this.selectedIndex = 0;
			}
			this.updateText();
		}
		// During a touch the target follows the drag from the captured start, clamped to 0..(rows
		// - 1) * 40.
		if (GameCanvas.onTouch) {
			int rows = rowCount;
			if (!dragging) {
				dragStart = scrollPos;
				dragging = true;
			}
			scrollY = dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
			if (scrollY < 0) {
				scrollY = 0;
			}
			if (scrollY > rows * 40 - 40) {
				scrollY = rows * 40 - 40;
			}
		}
		if (GameCanvas.onClick) {
			top = this.listTop;
			int left = this.listLeft;
			dragging = false;
			int clicked = 0;
			// a tap (not a drag) inside the grid selects the slot under it
			if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10
					&& GameCanvas.checkClick(left, top + 20, 160, 80)) 
			{
				// Row and column under the tap: touch mode with scrollY 0, yTouch = top + 100 and
				// clickX = left + 90 gives row 80/40 = 2, column 82/40 = 2, index 2*4+2 = 10.
				clicked = (scrollY + GameCanvas.yTouch - top - 20) / slotSize
						* columns
						+ (GameCanvas.clickX - left - 8) / slotSize;
			} else {
				clicked = - 1;
			}
			if (clicked == -1) {

			} else {
				// Tapping the already selected slot runs its command, so the second tap confirms.
				if (clicked == this.selectedIndex && this.currentCommand != null) {
					this.currentCommand.action.onConfirm();
				}
				this.selectedIndex = clicked;
				// Clamps into the list; with an empty list the index ends at -1 and updateText
				// clears the selection.
				if (this.selectedIndex < 0) {
					this.selectedIndex = 0;
				}
				if (this.selectedIndex > this.visibleItems.size() - 1) {
					this.selectedIndex = this.visibleItems.size() - 1;
				}
				this.updateText();
			}
		}
	}

	@Override
	public final void paint(Graphics gdxGraphics) {
		try {
			super.paint(gdxGraphics);
			gdxGraphics.setColor(3832504);
			int centerX = this.screenWidth / 2;
			gdxGraphics.fillRoundRect(centerX + -85, this.listTop + 23, 170, 78, 6,6);
			int selected = this.selectedIndex;
			// Clips to the grid panel and shifts it up by scrollPos so only rows in view show.
			gdxGraphics.setClip(centerX + -80, this.listTop + 27, 170, 72);
			int left = centerX - 78;
			int top = this.listTop;
			gdxGraphics.translate(0, - scrollPos);
			gdxGraphics.setColor(16767817);
			int column = 0;
			int row = 0;
			for (int index = 0; index < this.visibleItems.size(); ++index) 
			{
				Item item = (Item) this.visibleItems.elementAt(index);
				int x = left + column * slotSize + offsetX;
				int y = top + 29 + row * slotSize + offsetY;
				if (index == selected) {
					// Highlight square is 40 px offset by 12 in touch mode, 20 px offset by 2
					// otherwise.
					gdxGraphics.fillRect(
							x - (GameCanvas.isTouch?12:2), 
							y - (GameCanvas.isTouch?12:2), 
							(GameCanvas.isTouch?40:20), 
							(GameCanvas.isTouch?40:20));
					if (!GameCanvas.isTouch) {
						// Keypad mode keeps the selected row one row below the top: y = top + 29 +
						// row*20, so row 3 gives scrollY 40.
						scrollY = y - (top + 49);
					}
				}
				if (item.marked) {
					gdxGraphics.setColor(5612786);
					gdxGraphics.fillRect(x, y, 16, 16);
				}
				item.drawSlot(gdxGraphics, x, y, item.bonus);
				++column;
				if (column != columns) {
					continue;
				}
				++row;
				column = 0;
			}
			// Undoes the clip and the translate so the fixed panel below draws unshifted.
			gdxGraphics.setClip(0, 0, 1000, 1000);
			gdxGraphics.translate(0, - gdxGraphics.getTranslateY());
			int panelTop = this.listTop;
			int clipTop = panelTop + 103;
			int width = this.screenWidth;
			int halfWidth = width / 2;
			int boxLeft = halfWidth - 85;
			PlayerInfo playerInfo = TerrainMidlet.myInfo;
			String string = new StringBuffer().append(Strings.balanceLabel()).append(": ")
					.append(playerInfo.money).append(Strings.currencyText()).append("-")
					.append(playerInfo.gold).append(Strings.secondCurrencyText()).toString();
			int nameWidth = TextRenderer.mainFont.getWidth(this.nameText);
			int statsWidth = TextRenderer.mainFont.getWidth(this.statsText);
	
			// Lines wider than 155 px bounce by up to width - 150; shorter ones draw at the Rect's
			// current x.
			if (nameWidth > 155) {
				GameUtil.bounceStep(this.nameScroll, nameWidth - 150);
			}
			if (statsWidth > 155) {
				GameUtil.bounceStep(this.detailScroll, statsWidth - 150);
			}
			int nameOffset = this.nameScroll.x;
			int statsOffset = this.detailScroll.x;
	
			TextRenderer.mainFont.drawString(gdxGraphics, string, halfWidth, this.listTop + 102, 3);
			gdxGraphics.setColor(2378093);
			gdxGraphics.fillRoundRect(boxLeft, this.listTop + 117, 170, 16, 6, 6);
			gdxGraphics.fillRoundRect(boxLeft, this.listTop + 137, 170, 16, 6, 6);
			gdxGraphics.fillRoundRect(boxLeft, this.listTop + 157, 170, 16, 6, 6);
			
			// Clips to the box column so bouncing text is cut at the box edges.
			gdxGraphics.setClip(boxLeft, clipTop, 170, this.listHeight);
	
			TextRenderer.titleFont.drawString(gdxGraphics, this.levelText, halfWidth + - 79, this.listTop + 118, 0);
			TextRenderer.detailFont.drawString(gdxGraphics, this.statsText, halfWidth + - 79 + statsOffset, this.listTop + 138, 0);
			TextRenderer.detailFont.drawString(gdxGraphics, this.nameText, halfWidth + - 79 + nameOffset, this.listTop + 158, 0);
			this.renderBase(gdxGraphics);
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public final void updateScroll() {
		super.updateScroll();
		int current = scrollPos;
		int target = scrollY;
		if (current != target) {
			// ease toward the target in 1/16 steps, keeping the remainder
			scrollDelta = (target - current) * 4;
			scrollFraction += scrollDelta;
			scrollPos += scrollFraction >> 4;
			scrollFraction &= 15;
		}
		// maxScroll is negative when the rows fit, such as one 40 px row giving -30; the zero
		// clamp runs after and pins scrollPos to 0.
		if (scrollPos > maxScroll) {
			scrollPos = maxScroll;
		}
		if (scrollPos < 0) {
			scrollPos = 0;
		}
	}

	public final void setItems(Vector vector) {
		// Selection restarts at the first item, and only items whose category equals the player's
		// classId are kept.
		this.selectedIndex = 0;
		allItems.removeAllElements();
		allItems = vector;
		this.visibleItems.removeAllElements();
		for (int i = 0; i < allItems.size(); ++i) {
			Item item = (Item) allItems.elementAt(i);
			if (item.category != TerrainMidlet.myInfo.classId)
				continue;
			this.visibleItems.addElement(item);
		}
		this.visibleCount = this.visibleItems.size();

		// Rounded up: 9 items in 4 columns gives 3 rows and maxScroll 3*40 - 70 = 50.
		rowCount = this.visibleItems.size() / columns;
		if (this.visibleItems.size() % columns != 0) {
			rowCount = rowCount + 1;
		}
		maxScroll = rowCount * slotSize - 70;

		// An empty filtered list leaves nothing selected and blank texts.
		if (this.clearIfEmpty()) {
			return;
		}
		// The texts built here differ from updateText's: a "(+bonus)" prefix and only the
		// enhanceLevel price. updateText replaces them on the next navigation or onEnter.
		this.selectedItem = (Item) this.visibleItems
				.elementAt(this.selectedIndex);
		this.nameText = this.selectedItem.getDisplayName();
		if (this.selectedItem.bonus > 0) {
			this.levelText = new StringBuffer().append("(+")
					.append(this.selectedItem.bonus).append(") ")
					.append(this.selectedItem.name).toString();
		} else {
			this.levelText = this.selectedItem.name;
		}
		this.statsText = new StringBuffer().append((Object)new StringBuffer().append((Object)new StringBuffer().append("Giá: ").append(this.selectedItem.enhanceLevel).append(Strings.currencyText()))).append("(").append(this.selectedItem.sockets).append("ngày)").toString();
	}
	

	// The quantity dialog's amount (firstIndex) and currency (lastIndex: 0 xu, 1 lượng).
	public int firstIndex;
	public int lastIndex;
	public static int subMenuIndexE;
}
