/*
 * Shows a list of items as a scrollable grid of icons, with a detail area below and soft-key
 * commands for the selected item. setItems loads the list, and onShow resets scrolling and calls
 * refreshSelection; refreshSelection also runs whenever update moves the selection, and it
 * rebuilds the texts and commands. update only sets scrollY as a target: scrollAnimate eases
 * scrollPos toward it, and render draws the grid shifted by scrollPos. In quantity mode, update
 * changes the selected item's count instead of the selection, and render adds a quantity dialog.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemScreen extends Screen {
	public static ItemScreen instance;
	Vector visibleItems = new Vector();
	/**
	 * scrollY is the target offset and scrollPos the drawn offset; scrollRemainder keeps the
	 * fraction, in sixteenths, that scrollAnimate carries between steps.
	 */
	private static int scrollY, scrollPos, scrollRemainder, scrollSpeed;
	private static int maxScroll;
	/**
	 * Static, so it is shared by every instance; setItems replaces it with the caller's Vector.
	 */
	private static Vector allItems = new Vector();
	private static int columns = 8;
	/**
	 * selected item
	 */
	int selectedIndex;
	private int width = GameCanvas.wdith;
	Command selectCommand;
	/**
	 * total number of visible items
	 */
	private int itemCount = GameState.itemImg.getWidth() / 16;
	private Rect scroller;
	Item selectedItem;
	String selectedName;
	private String description;
	/** status text */
	private String statusText;
	@Override
	public void update() {
		super.update();
		// Left and right presses, or taps on the matching half of a 200-px-wide area around the
		// screen centre, change the quantity instead of the selection. Each change is written
		// straight into the selected item's count.
		if (quantityMode) {
			final Item item = getSelectedItem();
			if (GameCanvas.inputKey[4]
					|| (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100,
							GameCanvas.hieght / 2 - 100, 100, 200))) {
				GameCanvas.inputKey[4] = false;
				quantity--;
				// At zero the item is also unmarked, so refreshSelection and render treat it as
				// not chosen.
				if (quantity <= 0) {
					item.used = false;
					quantity = 0;
				}
				item.count = quantity;
			}
			if (GameCanvas.inputKey[6]
					|| (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2,
							GameCanvas.hieght / 2 - 100, 100, 200))) {
				GameCanvas.inputKey[6] = false;
				// For category 5 or below, a press while the quantity is above 100 sets it back to
				// 100 instead of adding one.
				if (item.category <= 5 && quantity > 100) {
					quantity = 100;
				} else {
					quantity++;
				}
				item.count = quantity;
				item.used = true;
			}
		} else {
			if (GameCanvas.inputKey[4]) {
				GameCanvas.inputKey[4] = false;
				selectedIndex--;
				if (selectedIndex < 0) {
					// Left and right wrap around the ends of the list, while up and down (lines
					// below) jump a whole row and stop at the first or last item.
					selectedIndex = itemCount - 1;
				}
				refreshSelection();
			}
			if (GameCanvas.inputKey[6]) {
				GameCanvas.inputKey[6] = false;
				selectedIndex++;
				if (selectedIndex > itemCount - 1) {
					selectedIndex = 0;
				}
				refreshSelection();
			}
			if (GameCanvas.inputKey[8]) {
				GameCanvas.inputKey[8] = false;
				selectedIndex += columns;
				if (selectedIndex > itemCount - 1) {
					selectedIndex = itemCount - 1;
				}
				refreshSelection();
			}
			if (GameCanvas.inputKey[2]) {
				GameCanvas.inputKey[2] = false;
				selectedIndex -= columns;
				if (selectedIndex < 0) {
					selectedIndex = 0;
				}
				refreshSelection();
			}
			if (GameCanvas.onTouch) {
				// This drag bound uses 40-px rows and is local to this block. scrollAnimate still
				// clamps scrollPos with the static maxScroll.
				final int maxScroll = rowCount * 40 - 40; 
				if (!dragging) {
					dragStartScroll = scrollPos;
					dragging = true;
				}
				scrollY = dragStartScroll + (GameCanvas.pressY - GameCanvas.yTouch);
				if (scrollY < 0)
					scrollY = 0;
				if (scrollY > maxScroll)
					scrollY = maxScroll;
			}
			if (GameCanvas.onClick) {
				final int y = listTop;
				final int x = listLeft;
				dragging = false;
				int n = -1;
				// A tap counts only if the finger moved less than 10 px vertically, so the end of
				// a drag does not select anything.
				if (Math.abs(GameCanvas.pressY - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(x, y + 20, 160, 80)) {
					// Maps the tap to a cell: row = (offset from grid top + scroll) / cellSize,
					// col = (offset from left edge minus 8) / cellSize. For example, with 40-px
					// cells and 4 columns, a tap 50 px below the grid top and 93 px right of
					// listLeft at scroll 0 gives 1*4 + 2 = 6.
					n = ((GameCanvas.yTouch + scrollY - y - 20) / cellSize) * columns
							+ (GameCanvas.touchX - x - 8) / cellSize;
				}
				if (n == -1) return;
				// Tapping the cell that is already selected runs the left command before the
				// selection is reassigned.
				if (n == selectedIndex) {
					if (leftCommand != null) {
						leftCommand.action.run();
					}
				}
				selectedIndex = n;
				if (selectedIndex < 0)
					selectedIndex = 0;
				if (selectedIndex > allItems.size() - 1)
					selectedIndex = allItems.size() - 1;
				refreshSelection();
			}
		}
	}
	private void buildCommands() {
		Command buy, use, menu;
		buy = new Command(Strings.buyManyLabel(), new BuyManyAction(this));
		use = new Command(Strings.useLabel(), new UseAction(this));
		menu = new Command("Menu", new ShowMenuCommand(this, buy, use));
		// The left command depends on which stats the item has: both maxHp and zIndex set gives a
		// menu that offers buy and use, maxHp only gives use, and anything else gives buy. With no
		// selected item, only the left command is assigned.
		if (selectedItem == null) {
			leftCommand = buy;
		} else {
			if (selectedItem.maxHp != -1 && selectedItem.zIndex != -1) {
				leftCommand = menu;
			} else if (selectedItem.zIndex == -1 && selectedItem.maxHp != -1) {
				leftCommand = use;
			} else {
				leftCommand = buy;
			}
			rightCommand = new Command(Strings.toggleLabel(), new ToggleCallback(this));
			selectCommand = new Command(Strings.resumeLabel(), new ResumeGameCallback(this, menu, use, buy));
			if (getSelectedItem().active) {
				centerCommand = selectCommand;
			} else centerCommand = null;
		}
	}
	public ItemScreen() {
		quantity = 1;
		scroller = new Rect(0, 1);
		selectedName = description = statusText =  "";
		listLeft = GameCanvas.wdith / 2 - 85;
		listTop = (GameCanvas.hieght - Screen.headerHeight) / 2 - 85;
		listHeight = 180;
		menuMain = 4;
		menuSub = Strings.menuSubTitle();
		layout();
		// Touch devices get 4 columns of 40-px cells; other devices get 8 columns of 20-px cells.
		if (GameCanvas.isTouch) {
			columns = 4;
			cellOffsetX = 9;
			cellOffsetY = 5;
			cellSize = 40;
		} else {
			columns = 8;
			cellOffsetX = 0;
			cellOffsetY = 0;
			cellSize = 20;
		}
	}
	private void refreshSelection() {
		// Moving the selection clears count and used on every visible item, so a quantity only
		// ever applies to one item.
		quantity = 1;
		for (int i = 0; i < visibleItems.size(); i++) {
			Item item = (Item)visibleItems.elementAt(i);
			item.count = 0;
			item.used = false;
		}
		// Reads visibleItems at selectedIndex, so the index must already be in range.
		selectedItem = (Item) visibleItems.elementAt(selectedIndex);
		selectedName = selectedItem.itemName;
		if (selectedItem.selectedIndex > 0) {
			description = "(+" + selectedItem.selectedIndex + ") " + selectedItem.label;
		} else {
			description = selectedItem.label;
		}
		String string = selectedItem.zIndex == -1 ? "" : "-";
		String hp = string + selectedItem.maxHp + Strings.goldSuffix();
		if (selectedItem.maxHp == -1)
			hp ="";
		String att = selectedItem.zIndex + Strings.separatorText();
		if (selectedItem.zIndex == -1)
			att = "";
		String exp = "";
		if (selectedItem.expiryDays > 0)
			 exp = "(" + selectedItem.expiryDays + Strings.expiryDaysSuffix() + ")";
		extraText = exp;
		statusText = Strings.statusLabel() + ": " + att + hp + extraText;
		buildCommands();
		scroller.x = 0;
		// The scroll target assumes 4 columns of 40 px. On non-touch layouts, render overwrites
		// scrollY from the highlighted cell's position each frame.
		scrollY = (selectedIndex / 4) * 40;
		if (scrollY < 0)
			scrollY = 0;
		// Limits scrolling so the selected row is not pushed above the top, never below 0.
		if (scrollY > selectedIndex * 40 - 40) {
			scrollY = Math.max(0, selectedIndex * 40 - 40);
		}
	}
	@Override
	public void onShow(Screen s) {
		super.onShow(s);
		scrollY = 0;
		buildCommands();
		refreshSelection();
	}
	@Override
	public void paintScreen(Graphics g) {
		Background.paint(g);
		Screen.drawPanel(g, listTop, menuMain, listHeight, menuSub);
	}
	@Override
	public void render(Graphics g) {
		super.render(g);
		// list background
		g.setColor(0x3A7AB8);
		g.fillRoundRect(width / 2 - 85, listTop + 23, 170, 78, 6, 6);
		final int iconY = listTop + 29;
		final int iconXBase = width / 2 - 78;
		// The clip limits icons to the list box. The translate shifts them by the animated
		// scrollPos, and both are undone after the loop.
		g.setClip(iconXBase - 2, iconY - 2, 170, 72);
		g.translate(0, -scrollPos);
		g.setColor(0xFFDB49);
		int iconX, iconRow = 0, iconCol = 0;
		for (int i = 0; i < visibleItems.size(); i++) {
			Item icon = (Item)visibleItems.elementAt(i);
			iconX = cellOffsetX + iconXBase + iconCol * cellSize;
			final int iconYPos = iconY + cellOffsetY + iconRow * cellSize;
			if (i == selectedIndex) {
				if (GameCanvas.isTouch) {
					g.fillRect(iconX - 12, iconYPos - 12, 40, 40);
				} else {
					g.fillRect(iconX - 2, iconYPos - 2, 20, 20);
					scrollY = iconYPos - (listTop + 49);
				}
			}
			if (icon.used) {
				g.setColor(0x55A4F2);
				g.fillRect(iconX, iconYPos, 16, 16);
			}
			icon.draw(g, iconX, iconYPos, icon.selectedIndex);
			iconCol++;
			if (iconCol == columns) {
				iconCol = 0;
				iconRow++;
			}
		}

		g.setClip(0, 0, 1000, 1000);
		// Translating by minus the current y translation brings the origin back to 0 before the
		// fixed detail area is drawn.
		g.translate(0, -g.getTranslateY());
		int y = listTop + 103;
		int smallX = width / 2 - 85;
		PlayerInfo myInfo = TerrainMidlet.myInfo;
		String lvlSpt = Strings.balanceLabel() + ": " + myInfo.money +  Strings.separatorText();
		String maxSpt = "-" + myInfo.luong + Strings.goldSuffix();
		String spt = lvlSpt + maxSpt;
		int sx;
		final int dx = TextRenderer.labelFont.stringWidth(selectedName);
		if (dx > 155) {
			// scroller.x gives the name's horizontal offset. It is reset to 0 on each selection
			// change and is only stepped for names wider than 155 px, with the overflow past 150
			// px as the range.
			GameUtils.stepBouncer(scroller, dx - 150);
		}
		sx = scroller.x;
		drawFrame(g);
		// player info
		if (!quantityMode) {
			TextRenderer.labelFont.drawText(g, spt, width/2, listTop + 102, 3);
		}
		g.setColor(0x24496D);
		g.fillRoundRect(smallX, listTop + 102 + 15, 170, 16, 6, 6);
		g.fillRoundRect(smallX, listTop + 102 + 15 + 20, 170, 16, 6, 6);
		g.fillRoundRect(smallX, listTop + 102 + 15 + 40, 170, 16, 6, 6);
		// item description
		TextRenderer.titleFont.drawText(g, description, width / 2 - 79, y + 15, 0);
		TextRenderer.bodyFont.drawText(g, statusText, width / 2 - 79, y + 35, 0);
		// item name - bouncing
		g.setClip(smallX, y, 170, listHeight);
		TextRenderer.bodyFont.drawText(g, selectedName, sx + (width/2 - 79), y + 55, 0);
		if (quantityMode) {
			// draw quantity
			int cx = GameCanvas.wdith / 2;
			int cy = GameCanvas.hieght / 2;
			Screen.drawPanel(cx - 75, cy - 30, 150, 60, g);
			TextRenderer.labelFont.drawText(g, Strings.confirmMessage(), GameCanvas.hw, cy - 15, 2);
			TextRenderer.labelFont.drawText(g, quantity + " " + Strings.quantityUnit(), cx, cy + 3, 2);
			// draw left button
			g.drawRegion(PlayerMapScreen.tileIcons[3], 0, 0, 13, 11, 4, cx - 40 + GameCanvas.gameTick % 3, cy + 5, 0);
			// draw right button
			g.drawRegion(PlayerMapScreen.tileIcons[3], 0, 0, 13, 11, 7, cx + 30 - GameCanvas.gameTick % 3, cy + 5, 0);
		}
	}
	int quantity;
	boolean quantityMode;
	private String extraText;
	@Override
	public void scrollAnimate() {
		super.scrollAnimate();
		// ease scrollPos toward scrollY
		if (scrollPos != scrollY) {
			// Each step moves a quarter of the remaining distance, keeping the fraction. For
			// example, from 0 toward 80: speed 320, scrollPos += 20, remainder 0; next time, 60
			// left gives +15.
			scrollSpeed = (scrollY - scrollPos) << 2;
			scrollRemainder += scrollSpeed;
			scrollPos += scrollRemainder >> 4;
			scrollRemainder &= 0xf;
		}
		if (scrollPos > maxScroll)
			scrollPos = maxScroll;
		if (scrollPos < 0)
			scrollPos = 0;
	}
	public void setItemIcon(long id, Image img) {
		// Every item with a matching id gets the image, including duplicates.
		for (int i = 0; i < visibleItems.size(); i++) {
			Item icon = (Item)visibleItems.elementAt(i);
			if (icon.itemId == id) {
				icon.icon = img;
			}
		}
	}
	public void setItems(Vector items) {
		selectedIndex = 0;
		// The old shared Vector is emptied before it is replaced, so any other holder of that
		// reference sees it empty.
		allItems.removeAllElements();
		allItems = items;
		visibleItems.removeAllElements();
		for (int i = 0; i < allItems.size(); i++) {
			Item item = (Item)allItems.elementAt(i);
			visibleItems.addElement(item);
		}
		this.itemCount = visibleItems.size();
		// rowCount is a ceiling division; for example, 10 items in 4 columns gives 3 rows. With
		// 40-px cells, maxScroll is then 3*40 - 70 = 50.
		this.rowCount = visibleItems.size() / columns;
		if (itemCount % columns != 0) rowCount++;
		maxScroll = rowCount * cellSize - 70; 
		// Element 0 is read directly, so the list must hold at least one item.
		selectedItem = (Item) visibleItems.elementAt(selectedIndex);
		selectedName = selectedItem.itemName;
		if (selectedItem.selectedIndex > 0) {
			description = "(+" + selectedItem.selectedIndex + ") " + selectedItem.label;
		} else {
			description = selectedItem.label;
		}		
		statusText = Strings.statusLabel() + ": " + selectedItem.zIndex + Strings.separatorText() + "(" + selectedItem.expiryDays + Strings.expiryDaysSuffix() + ")";
	}
	public Item getSelectedItem() {
		return (Item) visibleItems.elementAt(selectedIndex);
	}
	/**
	 * These layout values are set by the constructor, and dragStartScroll holds the scrollPos
	 * where the current drag began.
	 */
	private static int rowCount;
	private static int cellSize;
	private static int cellOffsetX;
	private static int cellOffsetY;
	private static int dragStartScroll = 0;
	private static boolean dragging = false;
}
