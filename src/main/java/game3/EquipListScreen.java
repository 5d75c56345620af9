/*
 * Shows every entry of EquipPanel.allEquips as a grid of icons and lets the player move a
 * selection with keys or taps; the grid scrolls smoothly toward the selection. onShow and
 * onSetScreen rebuild the list and the soft-key commands. update reads input, each onLayout call
 * moves the shared static scroll offset toward scrollTarget, and paint draws the grid shifted by
 * that offset. While dialogOpen is set, left and right input adjust a quantity instead, and that
 * quantity is written into the selected item's durability and used flag.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EquipListScreen extends Screen
{
	private boolean refreshing;
   public int listWidth;

	public static EquipListScreen instance;
	/**
	 * Scroll state is static, so every instance shares it; scrollTarget is set by updateSelection,
	 * touch drags and paint, and onLayout moves scrollOffset toward it.
	 */
	private static int scrollTarget;
	private static int scrollOffset;
	/**
	 * Sixteenths of a pixel left over from the last easing step, kept in 0..15 so slow movement is
	 * not lost.
	 */
	private static int scrollRemainder;
	private static int scrollDelta;
	private static int scrollLimit;
	/**
	 * Serves as both row height and column spacing, so cells are square.
	 */
	private int rowHeight;
	/**
	 * Copied from items.size() in onLayout; key navigation wraps and clamps against it.
	 */
	private int itemCount = 0;
	private int columnCount = 8;
	Vector items = new Vector();
	Command leftCommand;
	private Command menuCommand;
	int actionState;
	boolean flag = false;
	private Rect scrollState = new Rect(0, 1);

	public int selectedIndex;
	private Item selectedItem;
	private String selectedName;
	private String selectedDescription;
	/**
	 * Quantity chosen in the dialog; each change is copied into the selected item's durability.
	 */
	long amount = 1L;

	boolean dialogOpen;

	/**
	 * Holds the number of grid rows, the ceiling of the item count over columnCount.
	 */
	private int pageCount;

	private int dragStart = 0;
	private boolean dragging = false;
	private Command backCommand;

	/**
	 * Centers a 170-pixel-wide list horizontally and places its top 85 pixels above the middle of
	 * the height left after the title.
	 */
	public EquipListScreen() {
		new Vector();
		this.listLeft = GameCanvas.wdith / 2 - 85;
		this.listTop = (GameCanvas.hieght - Screen.titleHeight) / 2 - 85;
		this.listHeight = 180;
		initLayout();
		menuSub = Strings.menuSubtitle();
		// Touch screens get 4 columns of 40-pixel cells and others 6 of 28, replacing the field
		// default of 8.
		if (GameCanvas.isTouch) {
			columnCount = 4;
			rowHeight = 40;
		} else {
			columnCount = 6;
			rowHeight = 28;
		}
		backCommand = new Command(Strings.backLabel(), new BackAction(this));
	}
	private void refreshItems() {
		selectedIndex = 0;
		refreshing = false;
		// Tests the list held before the reassignment below.
		if (items.size() == 0) {
			EquipShopScreen.subMenuIndexE = 0;
		}
		items = EquipPanel.allEquips;
		// Ceiling division: 13 items in 6 columns give 2, and the remainder then raises it to 3
		// rows.
		pageCount = items.size() / columnCount;
		if (items.size() % columnCount != 0) {
			pageCount++;
		}

		centerCommand = backCommand;
		menuCommand = new Command("Menu", new ItemListMenuAction(this));
		leftCommand = new Command(Strings.leftLabel(), new LeftAction(this));
		rightCommand = new Command(Strings.rightLabel(), new RightAction(this));
		// updateSelection indexes the list, so it is skipped when there are no items.
		if (items.size() != 0) {
			updateSelection();
		}
	}
	@Override
	public final void onShow() {
		super.onShow();
		refreshItems();
	}

	@Override
	public final void onSetScreen(Screen parent) {
		super.onSetScreen(parent);
		refreshItems();
	}

	@Override
	public final void update() {
		super.update();
		if (items.size() == 0) {
			return;
		}
		// key indices: 4 left, 6 right, 8 down, 2 up
		if (!dialogOpen) {
			// Left wraps from the first cell to the last, and right wraps back to 0.
			if (GameCanvas.inputKey[4]) {
				GameCanvas.inputKey[4] = false;
				selectedIndex--;
				if (selectedIndex < 0) {
					selectedIndex = itemCount - 1;
				}
				updateSelection();
			}

			if (GameCanvas.inputKey[6]) {
				GameCanvas.inputKey[6] = false;
				selectedIndex++;
				if (selectedIndex > itemCount - 1) {
					selectedIndex = 0;
				}
				updateSelection();
			}

			// Down and up move a whole row and clamp at the ends instead of wrapping: with 6
			// columns and 13 items, down from 10 gives 16, which is clamped to 12.
			if (GameCanvas.inputKey[8]) {
				GameCanvas.inputKey[8] = false;
				selectedIndex += columnCount;
				if (selectedIndex > itemCount - 1) {
					selectedIndex = itemCount - 1;
				}
				updateSelection();
			}

			if (GameCanvas.inputKey[2]) {
				GameCanvas.inputKey[2] = false;
				selectedIndex -= columnCount;
				if (selectedIndex < 0) {
					selectedIndex = 0;
				}
				updateSelection();
			}

			if (GameCanvas.onTouch) {
				// The offset at the start of a drag is captured once, and the drag is measured
				// from it until a click clears dragging.
				if (!dragging) {
					dragStart = scrollOffset;
					dragging = true;
				}
				int dragDelta = GameCanvas.pressY - GameCanvas.yTouch;
				scrollTarget = dragStart + dragDelta;
				if (scrollTarget < 0) {
					scrollTarget = 0;
				}
				// Keeps the target between 0 and the top of the last row.
				int maxScroll = Math.max(0, (pageCount - 1) * rowHeight);
				if (scrollTarget > maxScroll) {
					scrollTarget = maxScroll;
				}
			}

			if (GameCanvas.onClick
					&& GameCanvas.checkClick(listLeft, listTop, listWidth, listHeight)) {
				int dragDelta = GameCanvas.pressY - GameCanvas.yTouch;
				dragging = false;
				// A click that moved less than 10 pixels counts as a tap on a cell; a longer move
				// only ends the drag.
				if (Math.abs(dragDelta) < 10) {
					int touchIndex;
					if (GameCanvas.checkClick(this.listLeft,
							this.listTop + 20, 160, 80)) {
						// The row comes from the scrolled y and the column from x, each divided by
						// rowHeight: with 4 columns, rowHeight 40, scrollTarget 0, y 50 and x 90
						// past the cell origin, the index is 4*1+2=6.
						touchIndex = columnCount
								* ((scrollTarget + GameCanvas.yTouch
										- this.listTop - 20) / rowHeight)
								+ ((GameCanvas.touchX - this.listLeft - 8) / rowHeight);
					} else {
						touchIndex = -1;
					}
					if(touchIndex == -1) return;
					// Tapping the cell that is already selected runs the center command before the
					// index is reassigned.
					if (touchIndex == this.selectedIndex && centerCommand != null) {
						centerCommand.action.run();
					}
					this.selectedIndex = touchIndex;
					if (selectedIndex < 0) {
						selectedIndex = 0;
					}
					if (selectedIndex > items.size() - 1) {
						selectedIndex = items.size() - 1;
					}
					updateSelection();
				}
				return;
			}

		} else {
			Item item = getSelectedItem();
			if (GameCanvas.inputKey[4]
					|| (GameCanvas.onClick && GameCanvas.checkClick(
							GameCanvas.wdith / 2 - 100,
							GameCanvas.hieght / 2 - 100, 100, 200))) {
				GameCanvas.inputKey[4] = false;
				// Items with more than 5 in stock step by 5 and others by 1; reaching 0 marks the
				// item unused.
				if (item.count > 5L) {
					amount -= 5L;
				} else {
					amount--;
				}

				if (amount <= 0L) {
					item.used = false;
					amount = 0L;
				}
				item.durability = amount;
			}

			if (GameCanvas.inputKey[6]
					|| (GameCanvas.onClick && GameCanvas.checkClick(
							GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100,
							100, 200))) {
				GameCanvas.inputKey[6] = false;
				if (item.count > 5L) {
					// From 1 the first step goes to 5 and later steps add 5, backing off one step
					// if the result passes count: with count 12 the amount goes 1, 5, 10, then 15
					// falls back to 10.
					amount = amount == 1L ? amount + 4L : amount + 5L;
					if (amount > item.count) {
						amount -= 5L;
					}
				} else {
					if (amount >= item.count) {
						amount = item.count;
					} else {
						amount++;
					}
				}
				item.durability = amount;
				// Any increase marks the item used.
				item.used = true;
			}
		}
	}

	@Override
	public final void paint(Graphics g) {
		super.paint(g);
		g.setColor(3832504);
		g.fillRoundRect(GameCanvas.wdith / 2 - 85, this.listTop + 23, 170, 115,
				6, 6);
		int x = (GameCanvas.wdith / 2) - 78;
		int y = this.listTop + 29;
		g.setClip((GameCanvas.wdith / 2) - 80, this.listTop + 27, 170, 105);
		// Shifts the grid up by the eased scroll offset; the clip hides rows outside the list box.
		g.translate(0, -scrollOffset);
		g.setColor(16767817);
		int col = 0;
		int row = 0;
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			// Cells are rowHeight apart in both directions, shifted by offsets taken from
			// EquipShopScreen.
			int itemX = x + col * rowHeight + EquipShopScreen.subMenuIndexC;
			int itemY = y + row * rowHeight + EquipShopScreen.subMenuIndexD;
			if (i == selectedIndex) {
				int highlightX = itemX - (GameCanvas.isTouch ? 12 : 2);
				int highlightY = itemY - (GameCanvas.isTouch ? 12 : 2);
				int highlightWidth = GameCanvas.isTouch ? 40 : 20;
				int highlightHeight = GameCanvas.isTouch ? 40 : 20;
				g.fillRect(highlightX, highlightY, highlightWidth,
						highlightHeight);
				// Without touch, painting sets the scroll target so the selected row sits near
				// listTop+84, which replaces the target set by updateSelection.
				if (!GameCanvas.isTouch)
					scrollTarget = itemY - (this.listTop + 84);
			}
			if (item.used) {
				g.setColor(5612786);
				g.fillRect(itemX, itemY, 16, 16);
			}
			item.draw(g, itemX, itemY, item.selectedIndex);
			// Non-stackable items get 3-grade small marks along the top edge, 4 pixels apart:
			// grade 0 shows 3 marks and grade 3 or more shows none. The marks are black on the
			// selected cell.
			if (!item.stackable) {
				for (int starIndex = 0; starIndex < 3 - item.grade; starIndex++) {
					if (i != selectedIndex) {
						g.setColor(16377901);
						g.fillRect(itemX + (starIndex << 2), itemY, 2, 2);
					} else {
						g.setColor(0);
						g.fillRect(itemX + (starIndex << 2), itemY, 2, 2);
					}
				}
			}
			// After columnCount cells the column wraps to 0 and the row advances.
			col++;
			if (col == columnCount) {
				row++;
				col = 0;
			}
		}

		drawBase(g);
		g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		g.translate(0, 0);
		PlayerInfo myInfo = TerrainMidlet.myInfo;
		// Shows money and luong from the player's info.
		String infoText = Strings.itemsLabel() + ": " + myInfo.money
				+ Strings.separatorLabel() + "-" + myInfo.luong
				+ Strings.suffixLabel();
		TextRenderer.textFont.drawText(g, selectedDescription, GameCanvas.wdith / 2,
				this.listTop + 148, 3);
		TextRenderer.textFont.drawText(g, infoText, GameCanvas.wdith / 2, this.listTop + 166,
				3);

		// The quantity dialog is drawn over the grid, with the amount between two arrow icons.
		if (dialogOpen) {
			int dialogY = GameCanvas.hieght / 2;
			int dialogX = GameCanvas.wdith / 2;
			Screen.drawFrame(dialogX - 75, dialogY - 30, 150, 60, g);
			TextRenderer.textFont.drawText(g, Strings.loadingText(), GameCanvas.hw,
					dialogY - 15, 2);
			TextRenderer.textFont.drawText(g, amount + " " + Strings.unitLabel(), dialogX,
					dialogY + 3, 2);
			// gameTick % 3 shifts the arrows by 0 to 2 pixels in opposite directions, so they move
			// in and out.
			g.drawRegion(PlayerMapScreen.tileIcons[3], 0, 0, 13, 11, 4,
					dialogX - 40 + GameCanvas.gameTick % 3, dialogY + 5, 0);
			g.drawRegion(PlayerMapScreen.tileIcons[3], 0, 0, 13, 11, 7,
					dialogX + 30 - GameCanvas.gameTick % 3, dialogY + 5, 0);
		}
	}

	@Override
	public final void onLayout() {
		super.onLayout();
		items = EquipPanel.allEquips;
		itemCount = items.size();
		// With no items there is nothing to scroll, and the soft key is left as it was.
		if (itemCount == 0) {
			return;
		}
		// Largest offset, the rows times rowHeight less 110 visible pixels; for short lists it is
		// negative, and the clamp to 0 below then wins.
		int maxOffset = pageCount * rowHeight - 110;
		scrollLimit = maxOffset;
		int previousScrollOffset = EquipListScreen.scrollOffset;
		// eases the scroll offset toward the target in 1/16 steps
		if (previousScrollOffset != EquipListScreen.scrollTarget) {
			// Each call covers a quarter of the gap, counted in sixteenths: going from 0 toward
			// 100 the offset first reaches 25, then 300 sixteenths add 18 more with 12 carried.
			// The shift rounds down and the mask keeps the remainder in 0..15, so negative gaps
			// stay consistent: -100 gives -7 with 12 carried.
			EquipListScreen.scrollDelta = EquipListScreen.scrollTarget - previousScrollOffset << 2;
			int accumulated = EquipListScreen.scrollDelta + EquipListScreen.scrollRemainder;
			int newOffset = previousScrollOffset + (accumulated >> 4);
			EquipListScreen.scrollRemainder = accumulated & 0xf;
			EquipListScreen.scrollOffset = newOffset;
		}
		if (EquipListScreen.scrollOffset > maxOffset)
			EquipListScreen.scrollOffset = maxOffset;
		if (EquipListScreen.scrollOffset < 0) {
			int scrollOffset = 0;
			EquipListScreen.scrollOffset = scrollOffset;
		}

		// The soft key is removed while the quantity dialog is open and is otherwise set back to
		// the menu command.
		if(dialogOpen){
			super.leftCommand = null;
			return;
		}

		super.leftCommand = this.menuCommand;
	}

	/**
	 * Subtracts amount from the first matching item, where non-stackable items match on typeId and
	 * stackable ones on itemId. An item whose count drops to 0 or below is removed; after
	 * refreshItems or onLayout, items is EquipPanel.allEquips itself, so the removal shows there
	 * too.
	 */
	public final void tickItem(int itemType, long amount) {
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			if (!item.stackable) {
				if (item.typeId == itemType) {
					item.count -= amount;
					if (item.count <= 0L) {
						item.count = 0L;
						items.removeElement(item);
					}
					return;
				}
			} else if (item.itemId == itemType) {
				item.count -= amount;
				if (item.count <= 0L) {
					item.count = 0L;
					items.removeElement(item);
				}
				break;
			}
		}
	}

	/**
	 * Opens a dialog with the message and two actions built around this screen.
	 */
	public final void showMessage(String message) {
		GameCanvas.showDialog(message, new CloseConnectionCommand(this), new ExitAction(this));
	}

	/**
	 * Returns the first item whose typeId equals key, or null if none does.
	 */
	public final Item findItemByKey(int key) {
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			new StringBuffer("[fe] DB KEY E= ").append(item.typeId);
			if (item.typeId == key) {
				return item;
			}
		}
		return null;
	}

	public final void confirmAction(String msg) {
		GameCanvas.showDialog(msg, new ConfirmCallback(this), new CanvasResetTask(this));
	}

	/**
	 * Returns null on an empty list; otherwise selectedIndex must be in range.
	 */
	public final Item getSelectedItem() {
		if (items.size() != 0) {
			return (Item) items.elementAt(selectedIndex);
		}
		return null;
	}

	/**
	 * Clears the used flag and the chosen quantity of every item.
	 */
	public final void resetItems() {
		for (int i = 0; i < items.size(); i++) {
			((Item) items.elementAt(i)).used = false;
			((Item) items.elementAt(i)).durability = 0L;
		}
		actionState = 0;
	}

	/**
	 * Requires a non-empty list and selectedIndex in range. The description gets a (+n) prefix
	 * when the item's selectedIndex is above 0, and a scroll target is then picked.
	 */
	public final void updateSelection() {
		this.selectedItem = (Item) items.elementAt(this.selectedIndex);
		this.selectedName = this.selectedItem.getExtraDescription();
		new StringBuffer("[fe] equip Detail= ").append(this.selectedName);
		if (this.selectedItem.selectedIndex > 0) {
			this.selectedDescription = ("(+" + this.selectedItem.selectedIndex
					+ ") " + this.selectedItem.label);
		} else {
			this.selectedDescription = this.selectedItem.label;
		}
		new StringBuffer("[fe] ").append(Strings.statusLabel()).append(
				": ").append(this.selectedItem.expiryDays);
		scrollState.x = 0;
		int row = selectedIndex / columnCount;
		int totalRows = (items.size() + columnCount - 1) / columnCount;
		int maxScroll = Math.max(0, rowHeight * totalRows - 105);

		// The last two rows scroll to the bottom and other rows to their own top: with 4 columns,
		// rowHeight 40 and 14 items there are 4 rows and maxScroll is 55, so row 1 targets 40 and
		// row 2 targets 55.
		if (row >= totalRows - 2)
			scrollTarget = maxScroll;
		else
			scrollTarget = row * rowHeight;

		if (scrollTarget < 0) {
			scrollTarget = 0;
		}
		if (scrollTarget > maxScroll) {
			scrollTarget = maxScroll;
		}
	}

}
