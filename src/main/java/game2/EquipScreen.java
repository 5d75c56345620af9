/*
 * Shows the shared equipment list from EquipMenu.allItems as a scrollable grid, with selection by
 * keys or touch and a quantity dialog that changes how input is read. On entry, setupCommands
 * takes the shared list, counts grid rows and builds the commands. Each update either moves the
 * selection or, while dialogShown is set, steps the current item's quantity. refreshSelection
 * rebuilds the detail text and picks a wanted scroll offset, onResume eases the drawn offset
 * toward it, and paint draws the grid shifted by that offset. The scroll fields are static, so
 * every instance shares them.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EquipScreen extends AnimatedScreen {
	Vector items;
	public static EquipScreen instance;
	private Rect rect;
	private int columns;
	public int selectedIndex;
	private int itemHeight;
	private int itemCount;
	private MenuCommand backCommand, menuCommand;
	private Item selectedItem;
	private String selectedName;
	private String detailText;
	long amount;
	boolean dialogShown;
	int pendingIndex;
	boolean active;
	MenuCommand helpCommand;
	private int pageCount;
	private int dragStart;
	private boolean dragging;
	/**
	 * scrollY is the wanted offset, scrollTarget the offset actually drawn, scrollRemainder holds
	 * sixteenths of a pixel left over from easing, and scrollMax is the upper clamp for
	 * scrollTarget.
	 */
	private static int scrollY, scrollTarget, scrollRemainder, scrollDelta, scrollMax;

	public EquipScreen() {
		this.items = new Vector();
		this.itemCount = 0;
		this.columns = 8;
		// allocated but never kept
		new Vector();
		this.active = false;
		this.rect = new Rect(0, 1);
		amount = 1;
		dragStart = 0;
		dragging = false;
		// Centres a 170-pixel-wide panel horizontally; the vertical position also subtracts
		// GameScreen.screenHeight.
		this.panelX = GameCanvas.wdith / 2 - 85;
		this.panelY = (GameCanvas.hieght - GameScreen.screenHeight) / 2 - 85;
		panelHeight = 180;
		updateY();
		this.menuSub = Strings.menuSubText();
		// Overrides the column count set above: touch screens get 4 columns of 40-pixel cells,
		// others 6 columns of 28-pixel cells.
		if (GameCanvas.isTouch) {
			this.columns = 4;
			this.itemHeight = 40;
		} else {
			this.columns = 6;
			this.itemHeight = 28;
		}
		this.backCommand = new MenuCommand(Strings.backText(), new BackAction());
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		setupCommands();
	}

	@Override
	public final void onEnterFrom(GameScreen previous) {
		super.onEnterFrom(previous);
		setupCommands();
	}

	/**
	 * Runs on both entry paths, so the selection and commands are always rebuilt on entering the
	 * screen.
	 */
	private void setupCommands() {
		this.selectedIndex = 0;
		this.busy = false;
		// This checks the list held before it is replaced by the shared one just below.
		if (this.items.size() == 0) {
			EquipShopScreen.subMenuIndexE = 0;
		}
		this.items = EquipMenu.allItems;
		// Row count rounded up, e.g. 10 items in 4 columns gives 10/4 = 2 plus one for the
		// remainder, so 3 rows.
		this.pageCount = this.items.size() / this.columns;
		if (this.items.size() % this.columns != 0) {
			++this.pageCount;
		}
		Current = this.backCommand;
		this.menuCommand = new MenuCommand("Menu", new ShowListAction(this));
		helpCommand = new MenuCommand(Strings.helpText(), new FlushPendingAction(this));
		exitCommand = new MenuCommand(Strings.exitText(), new ExitAction());
		if (this.items.size() != 0) {
			// refreshSelection indexes the list, so it is only called when there is at least one
			// item.
			refreshSelection();
		}
	}

	@Override
	public final void update() {
		super.update();
		if (items.size() == 0) {
			return;
		}
		if (!this.dialogShown) {
			boolean[] keys = GameCanvas.inputKey;
			// Each handled key flag is cleared so one press moves only once; sideways moves wrap
			// around itemCount, which is refreshed in onResume.
			if (keys[4]) {
				keys[4] = false;
				this.selectedIndex--;
				if (this.selectedIndex < 0) {
					this.selectedIndex = this.itemCount - 1;
				}
				this.refreshSelection();
			}

			keys = GameCanvas.inputKey;
			if (keys[6]) {
				keys[6] = false;
				this.selectedIndex++;
				if (this.selectedIndex > this.itemCount - 1) {
					this.selectedIndex = 0;
				}
				this.refreshSelection();
			}

			keys = GameCanvas.inputKey;
			if (keys[8]) {
				keys[8] = false;
				// Vertical moves jump a whole row and clamp at the ends instead of wrapping.
				this.selectedIndex += this.columns;
				if (this.selectedIndex > this.itemCount - 1) {
					this.selectedIndex = this.itemCount - 1;
				}
				this.refreshSelection();
			}

			keys = GameCanvas.inputKey;
			if (keys[2]) {
				keys[2] = false;
				this.selectedIndex -= this.columns;
				if (this.selectedIndex < 0) {
					this.selectedIndex = 0;
				}
				this.refreshSelection();
			}
			if (GameCanvas.onTouch) {
				if (!dragging) {
					dragStart = scrollTarget;
					dragging = true;
				}
				int dragOffset = GameCanvas.xTouch - GameCanvas.yTouch;
				scrollY = dragStart + dragOffset;
				if (scrollY < 0) {
					scrollY = 0;
				}

				// Holds the dragged offset between 0 and one row less than the full grid height,
				// e.g. 3 rows of 40 pixels allow at most 80.
				int maxScroll = Math.max(0, (pageCount - 1) * itemHeight);
				if (scrollY > maxScroll) {
					scrollY = maxScroll;
				}
			}
			if (GameCanvas.onClick)
				if (GameCanvas.checkClick(this.panelX, this.panelY, this.panelWidth, this.panelHeight)) {
					int dragOffset = GameCanvas.xTouch - GameCanvas.yTouch;
					dragging = false;
					// A movement under 10 pixels counts as a tap rather than a drag.
					if (Math.abs(dragOffset) < 10) {
						int tappedIndex = 0;
						if (GameCanvas.checkClick(this.panelX, this.panelY + 20, 160, 20 * 4)) {
							// Row from the scrolled vertical position times columns, plus column
							// from the horizontal position, e.g. with 40-pixel cells, 4 columns,
							// scrollY 0, a touch 70 below panelY and 96 right of panelX gives
							// 50/40 = 1 row and 88/40 = 2, so index 1*4+2 = 6. A tap outside this
							// area leaves the index at 0.
							tappedIndex = (scrollY + GameCanvas.yTouch - this.panelY - 20) / this.itemHeight
									* this.columns
									+ (GameCanvas.pointerX - this.panelX - 8) / this.itemHeight;
						}

						if (tappedIndex == -1) {
							return;
						}

						// tapping the already selected slot triggers the current command
						if (tappedIndex == this.selectedIndex && this.Current != null) {
							this.Current.action.execute();
						}

						// The tapped index is clamped into the list range before it becomes the
						// selection.
						this.selectedIndex = tappedIndex;
						if (this.selectedIndex < 0) {
							this.selectedIndex = 0;
						}
						if (this.selectedIndex > this.items.size() - 1) {
							this.selectedIndex = this.items.size() - 1;
						}
						this.refreshSelection();
					}
					return;
				}
		} else {
			// Quantity dialog mode: the left half of the centred box lowers the amount and the
			// right half raises it.
			Item item;
			item = this.currentItem();
			boolean[] keys = GameCanvas.inputKey;
			if (keys[4] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100,
					GameCanvas.hieght / 2 - 100, 100, 200)) {
				keys[4] = false;
				// Items with more than 5 in stock step by 5, others by 1; reaching zero or below
				// deselects the item and pins the amount at 0.
				if (item.count > 5L) {
					this.amount -= 5L;
				} else {
					this.amount -= 1L;
				}

				if (this.amount <= 0L) {
					item.selected = false;
					this.amount = 0L;
				}
				item.quantity = this.amount;
			}
			if (GameCanvas.inputKey[6] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2,
					GameCanvas.hieght / 2 - 100, 100, 200)) {
				GameCanvas.inputKey[6] = false;
				// From an amount of 1 the first step is 4, so amounts run 1, 5, 10. A step past
				// the stock is undone, e.g. with 12 in stock, 10 goes to 15 and back to 10.
				if (item.count > 5L) {
					long step;
					if (this.amount != 1L) {
						step = 5L;
					} else {
						step = 4L;
					}

					this.amount += step;
					if (this.amount > item.count) {
						this.amount -= 5L;
					}
				} else {
					if (this.amount < item.count) {
						++this.amount;
					} else {
						this.amount = item.count;
					}
				}
				item.quantity = this.amount;
				item.selected = true;
			}
		}

	}

	@Override
	public final void paint(Graphics g) {
		int index = 0;
		super.paint(g);
		g.setColor(0x3A7AB8);
		g.fillRoundRect((GameCanvas.wdith / 2 - 85), panelY + 23, 170, 115, 6, 6);
		int top = panelY + 29;
		int candy = GameCanvas.wdith / 2 - 78;
		g.setClip(GameCanvas.wdith / 2 - 80, panelY + 27, 170, 105);
		// The grid is drawn shifted up by the eased offset inside a clip, so rows outside the
		// panel are hidden.
		g.translate(0, -scrollTarget);
		g.setColor(0xFFDB49);

		for (int j = 0, r = 0, c = 0; j < items.size(); j++) {
			Item i = (Item) items.elementAt(j);
			int x = candy + c * itemHeight + EquipShopScreen.offsetX;
			int y = r * itemHeight + top + EquipShopScreen.offsetY;
			if (j == selectedIndex) {
				// The highlight square is larger on touch screens to match the larger cells.
				g.fillRect(x - (GameCanvas.isTouch ? 12 : 2), y - (GameCanvas.isTouch ? 12 : 2),
						(GameCanvas.isTouch ? 40 : 20), (GameCanvas.isTouch ? 40 : 20));
				if (!GameCanvas.isTouch) {
					// Without touch, the wanted scroll is worked out from the selected cell's
					// drawn position each frame.
					scrollY = y - (this.panelY + 84);
				}
			}

			if (i.selected) {
				g.setColor(0x55A4F2);
				g.fillRect(x, y, 16, 16);
			}
			i.drawSlot(g, x, y, i.level);
			if (!i.useAltId) {
				// Draws 3 minus slotCount small dots 4 pixels apart along the cell top, in black
				// on the selected cell.
				for (int dot = 0; dot < 3 - i.slotCount; ++dot) {
					if (j != this.selectedIndex) {
						g.setColor(0xF9E82D);
					} else {
						g.setColor(0);
					}
					g.fillRect(x + (dot << 2), y, 2, 2);
				}
			}
			++c;
			if (c == this.columns) {
				c = 0;
				++r;
			}
		}

		renderBase(g);

		// Undoes whatever translation is in place and restores a full-screen clip, so the text
		// below is not scrolled or cut.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		PlayerInfo info = TerrainMidlet.myInfo;
		StringBuilder sb = new StringBuilder();
		sb.append(Strings.capacityText());
		sb.append(": ");
		sb.append(info.money);
		sb.append(Strings.currentSuffixText());
		sb.append("-");
		sb.append(info.gold);
		sb.append(Strings.maxSuffixText());
		String string = sb.toString();
		index = this.panelY;
		TextRenderer.instance.drawText(g, this.detailText, GameCanvas.wdith / 2, index + 148, 3);
		TextRenderer.instance.drawText(g, string, GameCanvas.wdith / 2, index + 166, 3);

		// The arrows beside the amount move with gameTick % 3, so they shift by up to 2 pixels.
		if (this.dialogShown) {
			index = GameCanvas.hieght / 2;
			int centerX = GameCanvas.wdith / 2;
			GameScreen.drawPanel(centerX - 75, index - 30, 150, 60, g);
			TextRenderer.instance.drawText(g, Strings.quantityTitleText(), GameCanvas.hw, index - 15, 2);
			TextRenderer.instance.drawText(g, this.amount + " " + Strings.amountUnitText(), centerX, index + 3, 2);
			g.drawRegion(MapScreen.tileIcons[3], 0, 0, 13, 11, 4,
					centerX - 40 + GameCanvas.gameTick % 3, index + 5, 0);
			g.drawRegion(MapScreen.tileIcons[3], 0, 0, 13, 11, 7,
					centerX + 30 - GameCanvas.gameTick % 3, index + 5, 0);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		this.items = EquipMenu.allItems;
		this.itemCount = this.items.size();
		if (this.itemCount != 0) {
			// Highest drawn offset is the grid height less 110 pixels, e.g. 3 rows of 40 give 10.
			scrollMax = pageCount * itemHeight - 110;
			// eases the drawn scroll position toward scrollY
			if (EquipScreen.scrollTarget != EquipScreen.scrollY) {
				// Each pass moves a quarter of the gap, keeping the fraction in sixteenths, e.g. a
				// gap of 40 gives 160/16 = 10 pixels with 0 left over.
				EquipScreen.scrollDelta = (EquipScreen.scrollY - EquipScreen.scrollTarget) << 2;
				EquipScreen.scrollRemainder += EquipScreen.scrollDelta;
				EquipScreen.scrollTarget += EquipScreen.scrollRemainder >> 4;
				EquipScreen.scrollRemainder &= 0xf;
			}

			if (EquipScreen.scrollTarget > EquipScreen.scrollMax) {
				EquipScreen.scrollTarget = EquipScreen.scrollMax;
			}

			if (EquipScreen.scrollTarget < 0) {
				EquipScreen.scrollTarget = 0;
			}
			// No active command is offered while the quantity dialog is open.
			if (this.dialogShown) {
				this.activeCommand = null;
			} else {
				this.activeCommand = this.menuCommand;
			}
		}
	}

	/**
	 * Matches on altId for items with useAltId set and on id otherwise, subtracts the used amount
	 * from the first match only, and drops that item from the list once its count reaches zero or
	 * less; stopping right after the removal keeps the loop off the shifted list.
	 */
	public final void reduceDuration(int key, long used) {
		Item item;
		for (int index = 0; index < this.items.size(); ++index) {
			item = (Item) this.items.elementAt(index);
			if (!item.useAltId) {
				if (item.id == key) {
					item.count -= used;
					if (item.count <= 0L) {
						item.count = 0;
						this.items.removeElement(item);
					}
					break;
				}
			} else if (item.altId == key) {
				item.count -= used;
				if (item.count <= 0L) {
					item.count = 0;
					this.items.removeElement(item);
				}
				break;
			}
		}
	}

	public final void showPrompt(String message) {
		GameCanvas.showConfirm(message, new ConfirmEquipChangeAction(this), new ResetAction(this));
	}

	/**
	 * Looks only at id, not altId, and gives null when no item matches.
	 */
	public final Item findItemByKey(int key) {
		for (int index = 0; index < this.items.size(); ++index) {
			Item item = (Item) this.items.elementAt(index);
			new StringBuffer("[fe] DB KEY E= ").append(item.id);
			if (item.id == key) {
				return item;
			}
		}
		return null;
	}

	public final void showInputPrompt(String message) {
		GameCanvas.showConfirm(message, new InputConfirmAction(this), new CanvasResetTask(this));
	}

	/**
	 * Gives null on an empty list; otherwise selectedIndex must be within range.
	 */
	public final Item currentItem() {
		return this.items.size() != 0 ? (Item) this.items.elementAt(this.selectedIndex) : null;
	}

	/**
	 * Clears the selection flag and chosen quantity on every item and resets pendingIndex.
	 */
	public final void resetItems() {
		for (int index = 0; index < this.items.size(); ++index) {
			((Item) this.items.elementAt(index)).selected = false;
			((Item) this.items.elementAt(index)).quantity = 0L;
		}

		this.pendingIndex = 0;
	}

	/**
	 * Needs a non-empty list and a valid selectedIndex, since the item is read by index straight
	 * away.
	 */
	public final void refreshSelection() {
		this.selectedItem = (Item) this.items.elementAt(this.selectedIndex);
		this.selectedName = this.selectedItem.describeExtraStats();
		new StringBuffer("[fe] equip Detail= ").append(this.selectedName);
		int row;
		// Adds the level as a prefix when it is positive, e.g. level 3 gives "(+3) " followed by
		// the description.
		if (this.selectedItem.level > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("(+");
			sb.append(this.selectedItem.level);
			sb.append(") ");
			sb.append(this.selectedItem.description);
			this.detailText = sb.toString();
		} else {
			this.detailText = this.selectedItem.description;
		}
		StringBuffer sb = new StringBuffer("[fe] ");
		sb.append(Strings.nameLabelText());
		sb.append(": ");
		sb.append(this.selectedItem.name);
		int maxScroll;
		this.rect.x = 0;
		row = this.selectedIndex / this.columns;
		// Grid height less the 105-pixel view, never below 0, e.g. 10 items, 4 columns and
		// 40-pixel rows give 120 - 105 = 15.
		maxScroll = Math.max(0, ((this.items.size() + this.columns - 1) / this.columns * this.itemHeight) - 105);
		// Rows before the last two scroll to their own top; the last two use the maximum, e.g.
		// with 3 rows only row 0 gets row * itemHeight.
		if (row < ((this.items.size() + this.columns - 1) / this.columns) - 2) {
			scrollY = row * this.itemHeight;
		} else {
			scrollY = maxScroll;
		}
		if (scrollY < 0) {
			scrollY = 0;
		}
		if (scrollY > maxScroll) {
			scrollY = maxScroll;
		}
	}

	MenuCommand exitCommand;
	public int pendingCount;
}
