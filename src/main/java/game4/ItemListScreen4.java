/*
 * Grid screen over the shared EquipmentScreen.allItems vector: it rebuilds its commands on show
 * and enter, moves a selection by keypad or touch, and in quantity mode changes how much of the
 * selected item is chosen. Every selection change goes through updateSelection, which refreshes
 * the title text and sets the static targetScroll. updateAnimation rebinds the list each tick,
 * caches itemCount and eases the static scrollY toward that target. paint then draws the grid
 * shifted up by scrollY. Scroll fields are static, so every instance shares them.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemListScreen4 extends BaseScreen {
    public boolean hasOwnedItem;


    public static ItemListScreen4 instance;
    /**
     * Scroll offset in pixels that scrollY eases toward; written by updateSelection, touch
     * dragging and, on non-touch screens, by paint.
     */
    private static int targetScroll;
    private static int scrollY;
    /**
     * Low four bits carried between easing steps so fractional movement in sixteenths of a pixel
     * is not lost.
     */
    private static int scrollRemainder;
    private static int scrollStep;
    private static int maxScroll;
    /**
     * Pixel size of one grid cell: 40 on touch screens, 28 otherwise.
     */
    private int cellSize;
    /**
     * Cached by updateAnimation; onUpdate uses it to wrap the index and to clamp it on row moves.
     */
    private int itemCount = 0;
    /**
     * Still 8 during the constructor's first initList call; the constructor then replaces it with
     * 4 or 6.
     */
    private int columns = 8;
    /**
     * After initList this is the same vector object as EquipmentScreen.allItems, so removals in
     * tickItem change that shared list.
     */
    Vector items = new Vector();
    Command extraCommand;
    private Command menuCommand;
    int selectedCount;
    boolean pending;
    private Scroller scroller;
    /**
     * Index into items of the highlighted cell; updateSelection and getSelectedItem assume it is
     * in range.
     */
    public int selectedIndex;
    private ItemData selectedItem;
    private String itemDetail;
    private String itemTitle;
    /**
     * Amount chosen in quantity mode; starts at 1 and is copied into the selected item's maxStat
     * on every change.
     */
    long quantity;
    /**
     * When true, keys change quantity instead of the selection, paint draws the quantity popup and
     * updateAnimation hides the left command.
     */
    boolean quantityMode;
    /**
     * Number of grid rows, rounded up from items.size() / columns.
     */
    private int rowCount;
    /**
     * scrollY captured when a drag begins; targetScroll is this plus the drag delta.
     */
    private int dragStartScroll;
    private boolean dragging;
    private Command actionCommand;

    public ItemListScreen4() {
        new Vector();
        this.pending = false;
        // updateSelection sets this scroller's position back to 0.
        this.scroller = new Scroller(0, 1);
        this.quantity = 1L;
        this.dragStartScroll = 0;
        this.dragging = false;
        // The list box is centered horizontally with a 170 px span; the top centers it in the area
        // above the command bar, e.g. height 320 and bar 40 give (280 / 2) - 85 = 55.
        this.listLeft = (GameCanvas.wdith / 2) - 85;
        this.listTop = ((GameCanvas.hieght - BaseScreen2.commandBarHeight) / 2) - 85;
        this.listHeight = 180;
        // Runs while columns is 8 and cellSize is 0; onShow and onEnter rerun it once both have
        // their final values.
        initList();
        this.title = Strings.itemListTitle();
        if (GameCanvas.isTouch) {
            this.columns = 4;
            this.cellSize = 40;
        } else {
            this.columns = 6;
            this.cellSize = 28;
        }
        this.actionCommand = new Command(Strings.actionLabel(), new ItemListSelectAction(this));
    }

    private void initList() {
        this.selectedIndex = 0;
        this.needsRedraw = false;
        // Checks the old vector before the rebinding below; an empty one resets InventoryScreen's
        // start index.
        if (this.items.size() == 0) {
            InventoryScreen.startIndex = 0;
        }

        this.items = EquipmentScreen.allItems;
        // Ceiling division, e.g. 13 items in 6 columns give 2 rows plus 1 for the remainder, 3
        // rows.
        this.rowCount = this.items.size() / this.columns;
        if (this.items.size() % this.columns != 0) {
            this.rowCount++;
        }

        // Each call copies actionCommand into centerCommand and builds new menu, extra and right
        // commands with fresh action objects.
        this.centerCommand = this.actionCommand;
        this.menuCommand = new Command("Menu", new ShowMenuAction2(this));
        this.extraCommand = new Command(Strings.extraLabel(), new SellMarkedAction(this));
        this.rightCommand = new Command(Strings.rightLabel(), new ItemListRightAction(this));
        // updateSelection reads elementAt(selectedIndex), which needs at least one item.
        if (this.items.size() != 0) {
            this.updateSelection();
        }
    }

    @Override
    public final void onShow() {
        super.onShow();
        initList();
    }

    @Override
    public final void onEnter(BaseScreen2 previous) {
        super.onEnter(previous);
        initList();
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        // With no items, no keys or touches are handled.
        if (this.items.size() != 0) {
            if (!this.quantityMode) {
                // Slot 4 steps back one cell, wrapping from 0 to itemCount - 1; clearing the flag
                // makes one press move once.
                if (GameCanvas.inputKey[4]) {
                    GameCanvas.inputKey[4] = false;
                    --this.selectedIndex;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = this.itemCount - 1;
                    }

                    this.updateSelection();
                }

                // Slot 6 steps forward one cell and wraps from the last item back to 0.
                if (GameCanvas.inputKey[6]) {
                    GameCanvas.inputKey[6] = false;
                    ++this.selectedIndex;
                    if (this.selectedIndex > this.itemCount - 1) {
                        this.selectedIndex = 0;
                    }

                    this.updateSelection();
                }

                // Slot 8 adds one row of columns and clamps to the last item instead of wrapping;
                // e.g. 6 columns, 10 items, index 7 gives 13, clamped to 9.
                if (GameCanvas.inputKey[8]) {
                    GameCanvas.inputKey[8] = false;
                    this.selectedIndex += this.columns;
                    if (this.selectedIndex > this.itemCount - 1) {
                        this.selectedIndex = this.itemCount - 1;
                    }

                    this.updateSelection();
                }

                // Slot 2 subtracts one row of columns and clamps at 0.
                if (GameCanvas.inputKey[2]) {
                    GameCanvas.inputKey[2] = false;
                    this.selectedIndex -= this.columns;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = 0;
                    }

                    this.updateSelection();
                }

                if (GameCanvas.onTouch) {
                    // remember where the drag started so the list follows the finger
                    if (!this.dragging) {
                        this.dragStartScroll = scrollY;
                        this.dragging = true;
                    }

                    int delta = GameCanvas.xTouch - GameCanvas.yTouch;
                    targetScroll = this.dragStartScroll + delta;
                    if (targetScroll < 0) {
                        targetScroll = 0;
                    }

                    // The target may range from 0 to (rowCount - 1) * cellSize; e.g. 5 rows of 40
                    // px allow at most 160.
                    int max = Math.max(0, (this.rowCount - 1) * this.cellSize);
                    if (targetScroll > max) {
                        targetScroll = max;
                    }
                }

                // A click in the list box ends any drag; only a movement under 10 px counts as a
                // tap on a cell.
                if (GameCanvas.onClick && GameCanvas.checkClick(this.listLeft, this.listTop, this.listWidth, this.listHeight)) {
                    int delta = GameCanvas.xTouch - GameCanvas.yTouch;
                    this.dragging = false;
                    if (Math.abs(delta) < 10) {
                        int index;
                        // Only taps in the 160 x 80 area starting 20 px below listTop map to a
                        // cell; any other tap in the box selects index 0.
                        if (GameCanvas.checkClick(this.listLeft, this.listTop + 20, 160, 80)) {
                            // row from the touched y (plus scroll), column from the touched x
                            index = (targetScroll + GameCanvas.yTouch - this.listTop - 20) / this.cellSize * this.columns
                                + (GameCanvas.touchX - this.listLeft - 8) / this.cellSize;
                        } else {
                            index = 0;
                        }

                        // An index of -1 leaves the selection unchanged and skips the clamps
                        // below.
                        if (index == -1) {
                            return;
                        }

                        // Tapping the cell that is already selected runs the center command before
                        // the selection is reassigned.
                        if (index == this.selectedIndex && this.centerCommand != null) {
                            this.centerCommand.action.execute();
                        }

                        // Clamped to 0..size - 1, so a tap below the last item selects the last
                        // item.
                        this.selectedIndex = index;
                        if (this.selectedIndex < 0) {
                            this.selectedIndex = 0;
                        }

                        if (this.selectedIndex > this.items.size() - 1) {
                            this.selectedIndex = this.items.size() - 1;
                        }

                        this.updateSelection();
                    }

                    // Any click inside the list box ends this update, whether or not it was a tap.
                    return;
                }
            } else {
                // Non-null here because the list was checked as non-empty above.
                ItemData item = this.getSelectedItem();
                // Slot 4 or a click in the left 100 x 200 half around the screen center lowers the
                // amount: by 5 when the item's minStat is over 5, else by 1. Reaching 0 or below
                // clamps it to 0 and unmarks the item.
                if (GameCanvas.inputKey[4] || GameCanvas.onClick
                    && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200)) {
                    GameCanvas.inputKey[4] = false;
                    if (item.minStat > 5L) {
                        this.quantity -= 5L;
                    } else {
                        --this.quantity;
                    }

                    if (this.quantity <= 0L) {
                        item.equipped = false;
                        this.quantity = 0L;
                    }

                    item.maxStat = this.quantity;
                }

                // Raises the amount. When minStat is over 5 it goes 1 to 5, then by 5, and steps
                // back 5 if it passes minStat; e.g. minStat 12 gives 1, 5, 10, 15 back to 10.
                // Otherwise it adds 1 up to minStat; e.g. minStat 3 gives 2, then 3, then stays at
                // 3.
                if (GameCanvas.inputKey[6] || GameCanvas.onClick
                    && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200)) {
                    GameCanvas.inputKey[6] = false;
                    if (item.minStat > 5L) {
                        if (this.quantity == 1L) {
                            this.quantity += 4L;
                        } else {
                            this.quantity += 5L;
                        }

                        if (this.quantity > item.minStat) {
                            this.quantity -= 5L;
                        }
                    } else if (this.quantity >= item.minStat) {
                        this.quantity = item.minStat;
                    } else {
                        ++this.quantity;
                    }

                    item.maxStat = this.quantity;
                    // Any increase marks the item, even when the amount did not change.
                    item.equipped = true;
                }
            }

        }
    }

    @Override
    public final void paint(Graphics g) {
        super.paint(g);
        g.setColor(3832504);
        // Background panel of 170 x 115 behind the grid.
        g.fillRoundRect(GameCanvas.wdith / 2 - 85, this.listTop + 23, 170, 115, 6, 6);
        int top = this.listTop;
        int startY = top + 29;
        int centerX = GameCanvas.wdith / 2;
        int startX = centerX - 78;
        // The clip hides cells that have scrolled outside the visible grid area; the translate
        // shifts all later drawing up by scrollY.
        g.setClip(centerX - 80, top + 27, 170, 105);
        g.translate(0, -scrollY);
        g.setColor(16767817);
        int col = 0;
        int row = 0;

        for (int i = 0; i < this.items.size(); ++i) {
            ItemData item = (ItemData) this.items.elementAt(i);
            // Cell position comes from its column and row times cellSize, plus InventoryScreen's
            // shared icon offsets.
            int x = col * this.cellSize + startX + InventoryScreen.tileIconsOffsetX;
            int y = this.cellSize * row + startY + InventoryScreen.tileIconsOffsetY;
            if (i == this.selectedIndex) {
                boolean touch = GameCanvas.isTouch;
                // The highlight square is 40 px on touch screens and 20 px otherwise, offset up
                // and left so it surrounds the icon.
                int offset = touch ? 12 : 2;
                int size = touch ? 40 : 20;
                g.fillRect(x - offset, y - offset, size, size);
                if (!GameCanvas.isTouch) {
                    // On key devices the target is recomputed here from the highlighted cell, so
                    // its row settles 84 px below listTop.
                    targetScroll = y - (top + 84);
                }
            }

            // Marked items get a filled 16 x 16 square behind the icon.
            if (item.equipped) {
                g.setColor(5612786);
                g.fillRect(x, y, 16, 16);
            }

            item.draw(g, x, y, item.useCount);
            if (!item.locked) {
                // Unlocked items show 3 - tier dots, 4 px apart, black on the selected cell; e.g.
                // tier 1 draws dots at x and x + 4.
                for (int dot = 0; dot < 3 - item.tier; ++dot) {
                    if (i != this.selectedIndex) {
                        g.setColor(16377901);
                        g.fillRect((dot << 2) + x, y, 2, 2);
                    } else {
                        g.setColor(0);
                        g.fillRect((dot << 2) + x, y, 2, 2);
                    }
                }
            }

            ++col;
            // Wraps to the next row after columns cells, matching the layout that onUpdate and
            // updateSelection use to compute indices.
            if (col == this.columns) {
                ++row;
                col = 0;
            }
        }

        this.paintOverlay(g);
        // Restores a full-screen clip before drawing the text below the grid.
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        g.translate(0, 0);

        PlayerInfo info = TerrainMidlet.myInfo;
        // Builds the line shown below the item title: label, level with its unit, a dash, then
        // rank with its unit.
        String infoText = new StringBuilder().append(Strings.infoLabel()).append(": ").append(info.level)
            .append(Strings.levelUnit()).append("-").append(info.rank).append(Strings.rankUnit()).toString();
        TextRenderer.defaultFont.drawString(g, this.itemTitle, GameCanvas.wdith / 2, this.listTop + 148, 3);
        TextRenderer.defaultFont.drawString(g, infoText, GameCanvas.wdith / 2, this.listTop + 166, 3);

        // Quantity popup: a 150 x 60 frame at screen center with the amount and two arrow icons
        // that shift by gameTick % 3, moving 0 to 2 px each tick.
        if (this.quantityMode) {
            int centerY = GameCanvas.hieght / 2;
            int popupX = GameCanvas.wdith / 2;
            BaseScreen2.drawFrame(popupX - 75, centerY - 30, 150, 60, g);
            TextRenderer.defaultFont.drawString(g, Strings.quantityTitle(), GameCanvas.hw, centerY - 15, 2);
            TextRenderer.defaultFont.drawString(g, "" + this.quantity + " " + Strings.quantityUnit(), popupX, centerY + 3, 2);
            g.drawRegion(BattleMenu.tileIcons[3], 0, 0, 13, 11, 4, popupX - 40 + GameCanvas.gameTick % 3, centerY + 5, 0);
            g.drawRegion(BattleMenu.tileIcons[3], 0, 0, 13, 11, 7, popupX + 30 - GameCanvas.gameTick % 3, centerY + 5, 0);
        }

    }

    @Override
    public final void updateAnimation() {
        super.updateAnimation();
        // Rebound every tick so items added or removed through the shared vector appear without
        // reopening the screen.
        this.items = EquipmentScreen.allItems;
        this.itemCount = this.items.size();
        if (this.itemCount != 0) {
            // Lowest scroll that still shows the last row in the 110 px visible height; negative
            // when there are few rows.
            int max = this.rowCount * this.cellSize - 110;
            maxScroll = max;
            // ease the scroll position towards the target in 1/16 steps
            if (scrollY != targetScroll) {
                // Each tick moves about a quarter of the remaining distance: the gap times 4 is
                // added to the carried remainder, the sum shifted right by 4 is applied and the
                // low 4 bits are kept. E.g. from 0 to 100: step 400 moves 25, remainder 0; then
                // gap 75 gives 300, moves 18, remainder 12.
                int step = targetScroll - scrollY << 2;
                scrollStep = step;
                int accumulated = scrollRemainder + step;
                scrollY += accumulated >> 4;
                scrollRemainder = accumulated & 15;
            }

            // The lower clamp runs last, so a negative max still leaves scrollY at 0.
            if (scrollY > max) {
                scrollY = max;
            }

            if (scrollY < 0) {
                scrollY = 0;
            }

            if (this.quantityMode) {
                // The left command is hidden while the quantity popup is open and restored to the
                // menu command otherwise.
                this.leftCommand = null;
                return;
            }

            this.leftCommand = this.menuCommand;
        }
    }

    /**
     * Subtracts amount from the first matching item's minStat: unlocked items match on durability,
     * locked items on itemId. An item that drops to 0 or below is clamped to 0 and removed from
     * the shared vector. Only one item is ever changed, and nothing happens if none matches.
     */
    public final void tickItem(int id, long amount) {
        for (int i = 0; i < this.items.size(); ++i) {
            ItemData item = (ItemData) this.items.elementAt(i);
            if (!item.locked) {
                if (item.durability == id) {
                    item.minStat -= amount;
                    if (item.minStat <= 0L) {
                        item.minStat = 0L;
                        this.items.removeElement(item);
                    }

                    return;
                }
            } else if (item.itemId == id) {
                item.minStat -= amount;
                if (item.minStat <= 0L) {
                    item.minStat = 0L;
                    this.items.removeElement(item);
                }

                return;
            }
        }

    }

    public final void showConfirm(String message) {
        GameCanvas.showConfirm(message, new ItemConfirmAction(this), new CanvasResetAction(this));
    }

    /**
     * Linear search on durability only, whether or not the item is locked; returns null when
     * nothing matches.
     */
    public final ItemData findItem(int key) {
        for (int i = 0; i < this.items.size(); ++i) {
            ItemData item = (ItemData) this.items.elementAt(i);
            new StringBuffer("[fe] DB KEY E= ").append(item.durability);
            if (item.durability == key) {
                return item;
            }
        }

        return null;
    }

    /**
     * Opens the canvas's confirm dialog with ItemPromptAction and CanvasResetJob as its two
     * actions.
     */
    public final void showPrompt(String message) {
        GameCanvas.showConfirm(message, new ItemPromptAction(this), new CanvasResetJob(this));
    }

    /**
     * Returns null on an empty list; otherwise it relies on selectedIndex being in range.
     */
    public final ItemData getSelectedItem() {
        return this.items.size() != 0 ? (ItemData) this.items.elementAt(this.selectedIndex) : null;
    }

    /**
     * Unmarks every item, zeroes its chosen amount and resets selectedCount.
     */
    public final void clearSelection() {
        for (int i = 0; i < this.items.size(); ++i) {
            ((ItemData) this.items.elementAt(i)).equipped = false;
            ((ItemData) this.items.elementAt(i)).maxStat = 0L;
        }

        this.selectedCount = 0;
    }

    /**
     * Needs a non-empty list and a valid selectedIndex. The title gets a "(+n) " prefix when
     * useCount is positive. The scroll target is the selected row times cellSize, but the last two
     * rows pin it to max = totalRows * cellSize - 105. E.g. 4 columns of 40 px and 20 items give 5
     * rows and max 95: index 9 is row 2, target 80; index 13 is row 3, target 95.
     */
    public final void updateSelection() {
        ItemData item = (ItemData) this.items.elementAt(this.selectedIndex);
        this.selectedItem = item;
        this.itemDetail = item.describeStats();
        new StringBuffer("[fe] equip Detail= ").append(this.itemDetail);
        if (this.selectedItem.useCount > 0) {
            this.itemTitle = new StringBuilder().append("(+").append(this.selectedItem.useCount).append(") ")
                .append(this.selectedItem.description).toString();
        } else {
            this.itemTitle = this.selectedItem.description;
        }

        StringBuffer debug = new StringBuffer("[fe] ");
        debug.append(Strings.nameLabel()).append(": ").append(this.selectedItem.itemName);
        this.scroller.position = 0;
        int selectedRow = this.selectedIndex / this.columns;
        int totalRows = (this.items.size() + this.columns - 1) / this.columns;
        int max = Math.max(0, this.cellSize * totalRows - 105);
        if (selectedRow >= totalRows - 2) {
            targetScroll = max;
        } else {
            targetScroll = selectedRow * this.cellSize;
        }

        if (targetScroll < 0) {
            targetScroll = 0;
        }

        if (targetScroll > max) {
            targetScroll = max;
        }
    }
}
