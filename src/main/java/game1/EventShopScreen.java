/*
 * Runs an event-point shop screen: the available items are laid out in a scrolling grid with a
 * details area below, and the selected item can be exchanged through the left command. setItems
 * loads the list and sizes the grid, and it must run before onEnter, because refreshSelection
 * reads the element at selectedSlot. refreshSelection rebuilds the detail texts and commands, and
 * handleInput moves the selection or, while confirming, changes the quantity. paint draws the
 * grid, the details and the quantity dialog, and updateScroll eases scrollPos toward scrollTarget.
 * The layout and scroll fields are static, so every instance shares them.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EventShopScreen extends ItemListMenu {

	/**
	 * Holds the vector last passed to setItems; itemList keeps its own copy of the same elements.
	 */
	private static Vector items = new Vector();
	/**
	 * The constructor picks 4 columns of 40-pixel cells for touch screens, otherwise 8 columns of
	 * 20 pixels; rowCount is computed in setItems.
	 */
	private static int columns = 8, rowCount, cellSize4, offsetX4, offsetY4;
	/**
	 * scrollFraction carries the leftover sixteenths between updateScroll calls; maxScroll4 is the
	 * upper clamp worked out in setItems.
	 */
	private static int scrollTarget, scrollPos, scrollFraction, scrollDelta, maxScroll4;
	private static int dragStartScroll2 = 0;
	private static boolean dragging3 = false;
	public static EventShopScreen instance;
	private int selectedSlot;
	private int screenWidth = GameCanvas.wdith;
	Vector itemList = new Vector();
	/**
	 * Starts from the item image height divided by 16, and setItems replaces it with the real list
	 * size; the left and right keys wrap on it.
	 */
	private int itemCount = GameScreen.itemImg.getHeight() / 16;
	/**
	 * Its posX is the horizontal offset of a selected name too wide to fit, and it is reset to 0
	 * on each new selection.
	 */
	private Region scrollState = new Region(0, 1);
	Item selectedItem;
	private String selectedName = "";
	private String description = "";
	private String priceText = "";
	int quantity = 1;
	boolean confirming;
	private String bonusText;
	public int score;

	public EventShopScreen() {
		// selectedIndex is used as the panel's left x, centring a 170-pixel panel; handleInput
		// reads it back as the grid's left edge.
		super.selectedIndex = GameCanvas.wdith / 2 - 85;
		super.listTop = (GameCanvas.hieght - BaseScreen.headerHeight) / 2 - 85;
		super.listHeight = 180;
		super.menuMain = 4;
		super.menuSub = "Shop S\u1ef1 Ki\u1ec7n";
		initLayout();
		if (GameCanvas.isTouch) {
			columns = 4;
			offsetX4 = 9;
			offsetY4 = 5;
			cellSize4 = 40;
		} else {
			columns = 8;
			offsetX4 = 0;
			offsetY4 = 0;
			cellSize4 = 20;
		}
	}
	private void buildCommands() {
		leftCommand = new MenuCommand("\u0110\u1ed5i", new ShopScreen(this));
		rightCommand = new MenuCommand(Strings.backLabel(), new ToggleAction(this));
	}
	/**
	 * Resets every item's pending amount and highlight, so changing the selection drops any
	 * quantity chosen earlier.
	 */
	private void refreshSelection() {
		quantity = 1;
		for (int i = 0; i < itemList.size(); i++) {
			Item item = (Item) itemList.elementAt(i);
			item.countB = 0;
			item.showTimer = false;
		}
		selectedItem = (Item) itemList.elementAt(selectedSlot);
		selectedName = selectedItem.name;
		if (selectedItem.index > 0) {
			description = "(+" + selectedItem.index + ") " + selectedItem.ownerName;
		} else {
			description = selectedItem.ownerName;
		}
		String price = selectedItem.quantity + "\u0111i\u1ec3m";
		String expiry = selectedItem.expiryDays > 0 ? "(" + selectedItem.expiryDays + Strings.daySuffix() + ")" : "";
		bonusText = expiry;
		priceText = "Gi\u00e1 : " + price;
		buildCommands();
		scrollState.posX = 0;
		// Scroll target here assumes a 40-pixel row of 4 cells, whatever the current layout is.
		// The second clamp keeps it at or above the last row's start.
		scrollTarget = selectedSlot / 4 * 40;
		// Example: slot 9 gives 9 / 4 * 40 = 80; with rowCount 2 the next clamp lowers this to 40.
		if (scrollTarget < 0) {
			scrollTarget = 0;
		}
		if (scrollTarget > rowCount * 40 - 40) {
			scrollTarget = rowCount * 40 - 40;
		}
	}
	@Override
	public final void onEnter(BaseScreen parent) {
		this.parent = parent;
		// paint translates by slideX, so the panel starts one screen width to the left.
		slideX = -GameCanvas.wdith;
		slideY = 0;
		super.onEnter();
		scrollTarget = 0;
		buildCommands();
		refreshSelection();
	}
	@Override
	public final void handleInput() {
		int i;
		if (GameCanvas.inputKey[5] || BaseScreen.isKeyHeld((byte) 2)) {
			GameCanvas.inputKey[5] = false;
			if (current != null && current.action != null) {
				current.action.run();
			}
		}
		if (GameCanvas.inputKey[12] || BaseScreen.isKeyHeld((byte) 0)) {
			// The left command runs only while keyReleased[5] is false.
			if (!GameCanvas.keyReleased[5]) {
				GameCanvas.inputKey[12] = false;
				if (leftCommand != null && leftCommand.action != null) {
					leftCommand.action.run();
				}
			}
		}
		if (GameCanvas.inputKey[13]
				|| (BaseScreen.isKeyHeld((byte) 1) && !GameCanvas.keyReleased[5])) {
			GameCanvas.inputKey[13] = false;
			if (rightCommand != null && rightCommand.action != null) {
				rightCommand.action.run();
			}
		}
		// While confirming, key 4 or a tap on the left 100 x 200 area around the centre lowers the
		// quantity, and key 6 or a tap on the right area raises it.
		if (confirming) {
			Item item = getSelectedItem();
			if (GameCanvas.inputKey[4]
					|| (GameCanvas.onClick && GameCanvas.checkClick(
							GameCanvas.wdith / 2 - 100,
							GameCanvas.hieght / 2 - 100, 100, 200))) {
				GameCanvas.inputKey[4] = false;
				quantity -= 1;
				// The quantity floors at 0, and the highlight is removed there.
				if (quantity <= 0) {
					item.showTimer = false;
					quantity = 0;
				}
				item.countB = quantity;
			}
			if (GameCanvas.inputKey[6]
					|| (GameCanvas.onClick && GameCanvas.checkClick(
							GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100,
							100, 200))) {
				GameCanvas.inputKey[6] = false;
				// When countA is at most 5, a quantity above 100 is set back to 100 instead of
				// growing.
				if (item.countA <= 5 && quantity > 100) {
					quantity = 100;
				} else {
					quantity += 1;
				}
				item.countB = quantity;
				item.showTimer = true;
			}
		} else {
			// Left and right wrap around the ends; up and down move by a whole row and stop at the
			// first or last slot, e.g. with 10 items and 4 columns, down from slot 8 lands on 9.
			if (GameCanvas.inputKey[4]) {
				GameCanvas.inputKey[4] = false;
				selectedSlot -= 1;
				if (selectedSlot < 0) {
					selectedSlot = itemCount - 1;
				}
				refreshSelection();
			}
			if (GameCanvas.inputKey[6]) {
				GameCanvas.inputKey[6] = false;
				selectedSlot += 1;
				if (selectedSlot > itemCount - 1) {
					selectedSlot = 0;
				}
				refreshSelection();
			}
			if (GameCanvas.inputKey[8]) {
				GameCanvas.inputKey[8] = false;
				selectedSlot += columns;
				if (selectedSlot > itemCount - 1) {
					selectedSlot = itemCount - 1;
				}
				refreshSelection();
			}
			if (GameCanvas.inputKey[2]) {
				GameCanvas.inputKey[2] = false;
				selectedSlot -= columns;
				if (selectedSlot < 0) {
					selectedSlot = 0;
				}
				refreshSelection();
			}
			if (GameCanvas.onTouch) {
				i = rowCount;
				// The scroll position at the first touched frame is the base for the whole drag,
				// and it is released on click.
				if (!dragging3) {
					dragStartScroll2 = scrollPos;
					dragging3 = true;
				}
				scrollTarget = dragStartScroll2 + (GameCanvas.xTouch - GameCanvas.yTouch);
				if (scrollTarget < 0) {
					scrollTarget = 0;
				}
				if (scrollTarget > i * 40 - 40) {
					scrollTarget = i * 40 - 40;
				}
			}
			if (GameCanvas.onClick) {
				i = super.listTop;
				int left = super.selectedIndex;
				dragging3 = false;
				int clicked;
				// A short tap inside the grid picks the cell under the pointer
				if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10
						&& GameCanvas.checkClick(left, i + 20, 160, 80)) {
					// Example with 40-pixel cells, 4 columns and scrollTarget 0: a tap 45 pixels
					// below the grid top and 85 pixels right of left + 8 gives 45 / 40 * 4 + 85 /
					// 40 = 6.
					clicked = (scrollTarget + GameCanvas.yTouch - i - 20)
							/ cellSize4 * columns
							+ (GameCanvas.touchX - left - 8) / cellSize4;
				} else {
					clicked = -1;
				}
				if (clicked == -1) {
					// Returning here skips refreshSelection, so a drag leaves the selection
					// unchanged.
					return;
				}
				// Tapping the already selected cell triggers the exchange command
				if (clicked == selectedSlot && leftCommand != null) {
					leftCommand.action.run();
				}
				selectedSlot = clicked;
				if (selectedSlot < 0) {
					selectedSlot = 0;
				}
				if (selectedSlot > items.size() - 1) {
					selectedSlot = items.size() - 1;
				}
				refreshSelection();
			}
		}
	}
	@Override
	public void paint(Graphics graphics) {
		// The parent screen is painted first, so this panel overlays it.
		parent.paint(graphics);
		graphics.translate(slideX, 0);
		BaseScreen.drawPanel(graphics, super.listTop, super.menuMain,
				super.listHeight, super.menuSub);
		graphics.setColor(0x3A7AB8);
		graphics.fillRoundRect(screenWidth / 2 - 85, super.listTop + 23, 170,
				78, 6, 6);
		int selectedPos = selectedSlot;
		int row = 0;
		int column = 0;
		int topStart = super.listTop + 29;
		int leftStart = screenWidth / 2 - 78;
		// Clips to the 170 x 72 grid window and shifts the content up by scrollPos.
		graphics.setClip(leftStart - 2, topStart - 2, 170, 72);
		graphics.translate(0, -scrollPos);
		graphics.setColor(0xFFDB49);
		for (int i = 0; i < itemList.size(); i++) {
			Item item = (Item) itemList.elementAt(i);
			int x = leftStart + column * cellSize4 + offsetX4;
			int y = topStart + row * cellSize4 + offsetY4;
			if (i == selectedPos) {
				int sizeVal = GameCanvas.isTouch ? 40 : 20;
				graphics.fillRect(x - (GameCanvas.isTouch ? 12 : 2),
						y - (GameCanvas.isTouch ? 12 : 2), sizeVal, sizeVal);
				if (!GameCanvas.isTouch) {
					// Without touch, this replaces the scroll target every frame: y - (listTop +
					// 49) reduces to row * 20 - 20, so selecting row 3 scrolls to 40 and keeps the
					// row above it visible.
					scrollTarget = y - (super.listTop + 49);
				}
			}
			// Items with a pending amount get a blue 16 x 16 background behind the icon.
			if (item.showTimer) {
				graphics.setColor(0x55A4F2);
				graphics.fillRect(x, y, 16, 16);
			}
			item.drawItem(graphics, x, y, item.index);
			column += 1;
			if (column == columns) {
				row += 1;
				column = 0;
			}
		}
		graphics.setClip(0, 0, 1000, 1000);
		// Cancels only the vertical translation; the horizontal slideX shift stays for the rest of
		// the panel.
		graphics.translate(0, -graphics.getTranslateY());
		int descY = super.listTop + 103;
		int centerX = screenWidth / 2;
		int panelX = centerX - 85;
		String scoreLine = "\u0110i\u1ec3m s\u1ef1 ki\u1ec7n:" + score;
		int nameWidth = TextRenderer.main.measure(selectedName);
		// Names wider than the panel scroll back and forth
		if (nameWidth > 155) {
			GameUtil.stepBounce(scrollState, nameWidth - 150);
		}
		int nameOffsetX = scrollState.posX;
		paintContent(graphics);
		if (!confirming) {
			TextRenderer.main.draw(graphics, scoreLine, centerX,
					super.listTop + 102, 3);
		}
		graphics.setColor(0x24496D);
		graphics.fillRoundRect(panelX, super.listTop + 117, 170, 16, 6, 6);
		graphics.fillRoundRect(panelX, super.listTop + 137, 170, 16, 6, 6);
		graphics.fillRoundRect(panelX, super.listTop + 157, 170, 16, 6, 6);
		TextRenderer.bold.draw(graphics, description, centerX - 79, super.listTop + 118, 0);
		TextRenderer.small.draw(graphics, priceText, centerX - 79, super.listTop + 138, 0);
		// Clips to the panel width so a bouncing long name does not spill outside it.
		graphics.setClip(panelX, descY, 170, super.listHeight);
		TextRenderer.small.draw(graphics, selectedName,
				centerX - 79 + nameOffsetX, super.listTop + 158, 0);
		graphics.setClip(0, 0, 1000, 1000);
		if (confirming) {
			int dialogX = GameCanvas.wdith / 2;
			int dialogY = GameCanvas.hieght / 2;
			BaseScreen.drawBox(dialogX - 75, dialogY - 30, 150, 60, graphics);
			TextRenderer.main.draw(graphics, Strings.quantityTitle(), GameCanvas.hw,
					dialogY - 15, 2);
			TextRenderer.main.draw(graphics, quantity + " " + Strings.itemUnit(),
					dialogX, dialogY + 3, 2);
			// The gameTick % 3 term nudges each arrow by 0 to 2 pixels, making them pulse toward
			// the quantity.
			graphics.drawRegion(BoardRoomScreen.slotIcons[3], 0, 0, 13, 11, 4,
					dialogX - 40 + GameCanvas.gameTick % 3, dialogY + 5, 0);
			graphics.drawRegion(BoardRoomScreen.slotIcons[3], 0, 0, 13, 11, 7,
					dialogX + 30 - GameCanvas.gameTick % 3, dialogY + 5, 0);
		}
	}
	@Override
	public final void updateScroll() {
		super.updateScroll();
		// Eases the scroll position towards the target in 1/16 steps
		if (scrollPos != scrollTarget) {
			// The subtraction binds before the shift. Example: target 80, position 0 and fraction
			// 0 give a delta of 320, so the position moves by 20, a quarter of the remaining
			// distance.
			scrollDelta = scrollTarget - scrollPos << 2;
			scrollFraction += scrollDelta;
			scrollPos += scrollFraction >> 4;
			scrollFraction &= 0xF;
		}
		// If maxScroll4 is negative, e.g. one 20-pixel row gives 20 - 70 = -50, the next clamp
		// returns the position to 0.
		if (scrollPos > maxScroll4) {
			scrollPos = maxScroll4;
		}
		if (scrollPos < 0) {
			scrollPos = 0;
		}
	}
	@Override
	public final void setItemIcon(long id, Image image) {
		// Every item with a matching id gets the image, so duplicates are all updated.
		for (int i = 0; i < itemList.size(); i++) {
			Item item = (Item) itemList.elementAt(i);
			if (item.id == id) {
				item.icon = image;
			}
		}
	}
	@Override
	public final void setItems(Vector list) {
		selectedSlot = 0;
		items.removeAllElements();
		items = list;
		itemList.removeAllElements();
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			itemList.addElement(item);
		}
		itemCount = itemList.size();
		// The row count rounds up: 10 items in 4 columns give 3 rows, so maxScroll4 becomes 3 * 40
		// - 70 = 50.
		rowCount = itemList.size() / columns;
		if (itemCount % columns != 0) {
			rowCount += 1;
		}
		maxScroll4 = rowCount * cellSize4 - 70;
		// An empty list makes this elementAt(0) throw.
		selectedItem = (Item) itemList.elementAt(selectedSlot);
		selectedName = selectedItem.name;
		if (selectedItem.index > 0) {
			description = "(+" + selectedItem.index + ") " + selectedItem.ownerName;
		} else {
			description = selectedItem.ownerName;
		}
		String price = selectedItem.quantity + "\u0111i\u1ec3m";
		// Unlike refreshSelection, this always appends the day count to the price, even when it is
		// 0.
		priceText = "Gi\u00e1 : " + price + "(" + selectedItem.expiryDays + Strings.daySuffix() + ")";
	}
	public int defaultAmount = 1;

	public final Item getSelected() {
		return getSelectedItem();
	}

	@Override
	public final Item getSelectedItem() {
		return (Item) itemList.elementAt(selectedSlot);
	}
}
