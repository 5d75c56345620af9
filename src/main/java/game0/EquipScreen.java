/*
 * Shows the shared equipment list from OutfitScreen.allEquips as a scrolling grid with a selection
 * cursor, a description line, a stats line and a quantity dialog. rebuildItems runs on open and on
 * show: it rebinds the list, counts the rows and installs the soft commands. update then moves the
 * cursor from keys or taps, or, while confirmShown is set, changes holdTime for the selected item.
 * Scrolling uses two statics: scrollX is the target offset, written by updateSelection, paint and
 * dragging, and scrollY is the drawn offset, which updateScroll eases toward the target on each
 * call. itemCount, which the cursor wrap relies on, is refreshed only by updateScroll.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EquipScreen extends BaseScreen {
    public static EquipScreen instance;
    /**
     * Target vertical scroll offset; being static, it is shared by every instance and survives
     * reopening the screen.
     */
    private static int scrollX;
    /**
     * Offset actually used to translate the grid; updateScroll moves it toward scrollX.
     */
    private static int scrollY;
    /**
     * Low four bits left over from the last easing step, carried into the next step so that small
     * gaps still advance.
     */
    private static int scrollRemainder;
    private static int scrollDelta;
    /**
     * Highest scrollY allowed, recomputed from the row count in updateScroll.
     */
    private static int scrollLimit;
    private int cellSize;
    /**
     * Copy of items.size() taken in updateScroll; the cursor wrap in update uses it.
     */
    private int itemCount;
    /**
     * Items per grid row; the constructor replaces the initial 8 with 4 on touch devices or 6
     * otherwise.
     */
    private int columnCount;
    Vector items;
    MenuCommand menuCommand;
    private MenuCommand backCommand;
    int resetValue;
    boolean busy;
    private Point cursorState;
    public int selectedIndex;
    private ItemData selectedItem;
    private String selectedName;
    private String selectedDescription;
    /**
     * Quantity picked in the dialog, mirrored into the selected item's maxCount after each change.
     */
    long holdTime;
    /**
     * While set, update adjusts the quantity instead of moving the cursor, and updateScroll hides
     * the left command.
     */
    boolean confirmShown;
    /**
     * Number of grid rows: items divided by columnCount, rounded up.
     */
    private int pageCount;
    /**
     * scrollY at the moment a drag began; the finger's travel is added to it.
     */
    private int dragStart;
    private boolean dragging;
    private MenuCommand backAction;

    public EquipScreen() {
        itemCount = 0;
        columnCount = 8;
        items = new Vector();
        items = new Vector();
        busy = false;
        cursorState = new Point(0, 1);
        holdTime = 1L;
        dragStart = 0;
        dragging = false;
        // Offsets the frame 85 pixels from the centre in both directions; the vertical centre
        // excludes the command bar.
        screenX = (GameCanvas.wdith / 2) - 85;
        screenY = ((GameCanvas.hieght - Screen.commandBarHeight) / 2) - 85;
        screenHeight = 180;
        // Must follow the three assignments above, because it copies screenY and screenHeight into
        // the base fields.
        setupLayout();
        caption = Strings.equipScreenTitle();
        if (GameCanvas.isTouch) {
            columnCount = 4;
            cellSize = 40;
        } else {
            columnCount = 6;
            cellSize = 28;
        }
        backAction = new MenuCommand(Strings.backLabel(), new CanvasResetTask(this));
    }

    /**
     * Resets the cursor to the first item and rebinds items by reference to the shared list, so
     * removals made here also change OutfitScreen.allEquips. pageCount is a ceiling: 10 items at 4
     * columns gives 2, plus 1 for the remainder, so 3 rows.
     */
    private void rebuildItems() {
        selectedIndex = 0;
        finished = false;
        // Tests the list from before the rebind below, so the sub-menu index resets only when the
        // previous list was empty.
        if (items.size() == 0) {
            EquipShopScreen.subMenuIndex = 0;
        }
        items = OutfitScreen.allEquips;
        pageCount = items.size() / columnCount;
        if (items.size() % columnCount != 0) {
            pageCount++;
        }
        // The center soft key runs backAction; updateScroll later assigns the left key from
        // backCommand.
        centerCommand = backAction;
        backCommand = new MenuCommand("Menu", new MenuButtonAction(this));
        menuCommand = new MenuCommand(Strings.menuCommandLabel(), new MenuCommandAction(this));
        rightCommand = new MenuCommand(Strings.rightCommandLabel(), new RightCommandAction(this));
        // updateSelection reads elementAt(selectedIndex), so it is skipped for an empty list.
        if (items.size() != 0) {
            updateSelection();
        }
    }

    @Override
    public final void onOpen() {
        super.onOpen();
        rebuildItems();
    }

    @Override
    public final void onShow(Screen previous) {
        super.onShow(previous);
        rebuildItems();
    }

    /**
     * Clears each pressed key flag as it is handled, so one press moves the cursor once; nothing
     * happens for an empty list.
     */
    @Override
    public final void update() {
        super.update();
        if (items.size() != 0) {
            if (!confirmShown) {
                // Steps back one item, wrapping from the first item to itemCount - 1.
                if (GameCanvas.inputKey[4]) {
                    GameCanvas.inputKey[4] = false;
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = itemCount - 1;
                    }
                    updateSelection();
                }
                // Steps forward one item, wrapping past the end to 0.
                if (GameCanvas.inputKey[6]) {
                    GameCanvas.inputKey[6] = false;
                    selectedIndex++;
                    if (selectedIndex > itemCount - 1) {
                        selectedIndex = 0;
                    }
                    updateSelection();
                }
                // Jumps a full row forward, clamped to the last item rather than wrapped: with 10
                // items and 4 columns, index 7 becomes 11 and then 9.
                if (GameCanvas.inputKey[8]) {
                    GameCanvas.inputKey[8] = false;
                    selectedIndex += columnCount;
                    if (selectedIndex > itemCount - 1) {
                        selectedIndex = itemCount - 1;
                    }
                    updateSelection();
                }
                // Jumps a row back, clamped at 0.
                if (GameCanvas.inputKey[2]) {
                    GameCanvas.inputKey[2] = false;
                    selectedIndex -= columnCount;
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                    updateSelection();
                }
                // While the finger is down, the target follows the finger's travel from the drag
                // start. It is clamped between 0 and the top of the last row, (pageCount - 1) *
                // cellSize.
                if (GameCanvas.onTouch) {
                    if (!dragging) {
                        dragStart = scrollY;
                        dragging = true;
                    }
                    int delta = GameCanvas.touchStartY - GameCanvas.yTouch;
                    scrollX = dragStart + delta;
                    if (scrollX < 0)
                        scrollX = 0;
                    int maxScroll = Math.max(0, (pageCount - 1) * cellSize);
                    if (scrollX > maxScroll)
                        scrollX = maxScroll;
                }
                // A release ends the drag, so the next touch records a fresh dragStart.
                if (GameCanvas.onClick)
                    dragging = false;
                if (GameCanvas.onClick && GameCanvas.checkClick(screenX, screenY, screenWidth, screenHeight)) {
                    int touchDelta = GameCanvas.touchStartY - GameCanvas.yTouch;
                    // Travel of under 10 pixels counts as a tap, not a drag.
                    if (Math.abs(touchDelta) < 10) {
                        int hitIndex;
                        if (GameCanvas.checkClick(screenX, screenY + 20, 160, 80)) {
                            // Rows are counted from the scrolled position. With cellSize 40,
                            // scrollY 0, screenY 100 and yTouch 165, row = (165 - 100 - 20) / 40 =
                            // 1. A touchX 98 pixels past screenX + 8 gives column 2, so with 4
                            // columns the index is 6.
                            int row = (scrollY + GameCanvas.yTouch - screenY - 20) / cellSize;
                            int col = (GameCanvas.touchX - screenX - 8) / cellSize;
                            hitIndex = row * columnCount + col;
                        } else {
                            // a tap outside the item grid selects nothing
                            hitIndex = -1;
                        }
                        if (hitIndex == -1)
                            return;
                        // Tapping the item that is already selected also runs the center command,
                        // before the index is reassigned.
                        if (hitIndex == selectedIndex && centerCommand != null) {
                            centerCommand.action.run();
                        }
                        selectedIndex = hitIndex;
                        // Clamps the index into range, since the tapped cell can lie past the last
                        // item.
                        if (selectedIndex < 0)
                            selectedIndex = 0;
                        if (selectedIndex > items.size() - 1)
                            selectedIndex = items.size() - 1;
                        updateSelection();
                    }
                }
            } else {
                // Non-null here, because the list was checked as non-empty above.
                ItemData item = getSelectedItem();
                // Decreases on the key or on a tap in the left half of a 200 by 200 square centred
                // on screen. The step is 5 for items with minCount above 5, otherwise 1; reaching
                // 0 unlocks the item and stops there.
                if (GameCanvas.inputKey[4] || (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200))) {
                    GameCanvas.inputKey[4] = false;
                    if (item.minCount > 5) {
                        holdTime -= 5;
                    } else {
                        holdTime -= 1;
                    }
                    if (holdTime <= 0) {
                        item.locked = false;
                        holdTime = 0L;
                    }
                    item.maxCount = holdTime;
                }
                // Increases on the key or on a tap in the right half of the same square, and locks
                // the item.
                if (GameCanvas.inputKey[6] || (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200))) {
                    GameCanvas.inputKey[6] = false;
                    long count = item.minCount;
                    // Large counts step by 5, but by 4 from 1, so values stay on multiples of 5,
                    // and an overshoot is undone. With minCount 12 the steps are 1, 5, 10, then 15
                    // exceeds 12 and drops back to 10.
                    if (count > 5) {
                        if (holdTime != 1) {
                            holdTime += 5;
                        } else {
                            holdTime += 4;
                        }
                        if (holdTime > count) {
                            holdTime -= 5;
                        }
                    } else {
                        // Small counts step by 1, capped at minCount.
                        if (holdTime >= count) {
                            holdTime = count;
                        } else {
                            holdTime++;
                        }
                    }
                    item.maxCount = holdTime;
                    item.locked = true;
                }
            }
        }
    }

    /**
     * Draws the panel, then the grid inside a clip translated up by scrollY, then restores both,
     * so the description, stats and dialog stay fixed.
     */
    @Override
    public final void paint(Graphics g) {
        super.paint(g);
        g.setColor(0x3A7AB8);
        g.fillRoundRect((GameCanvas.wdith / 2) - 85, screenY + 23, 170, 115, 6, 6);
        int boxY = screenY + 29;
        int boxX = (GameCanvas.wdith / 2) - 78;
        g.setClip((GameCanvas.wdith / 2) - 80, screenY + 27, 170, 105);
        g.translate(0, -scrollY);
        g.setColor(0xFFDB49);
        int col = 0;
        int row = 0;
        for (int i = 0; i < items.size(); i++) {
            ItemData item = (ItemData) items.elementAt(i);
            // Cell position from column and row, shifted by the sub-menu offsets from
            // EquipShopScreen.
            int x = col * cellSize + boxX + EquipShopScreen.subMenuOffsetX;
            int y = row * cellSize + boxY + EquipShopScreen.subMenuOffsetY;

            if (i == selectedIndex) {
                // The highlight square is 40 pixels starting 12 before the cell on touch devices,
                // and 20 pixels starting 2 before it otherwise.
                g.fillRect(x - (GameCanvas.isTouch ? 12 : 2), y - (GameCanvas.isTouch ? 12 : 2), GameCanvas.isTouch ? 40 : 20, GameCanvas.isTouch ? 40 : 20);
                if (!GameCanvas.isTouch) {
                    // In key mode the highlighted row also sets the target scroll on each frame:
                    // its y less screenY + 84.
                    scrollX = y - (screenY + 84);
                }
            }
            // Locked items get a 16-pixel backing square.
            if (item.locked) {
                g.setColor(0x55A4F2);
                g.fillRect(x, y, 16, 16);
            }
            item.drawItem(g, x, y, item.selected);
            // Items without an icon show 3 - durability pips, each 2 pixels wide and 4 apart:
            // durability 0 gives 3 pips, and 3 or more gives none. Pips are black on the
            // highlighted cell so that they contrast with the highlight.
            if (!item.hasIcon) {
                int maxDur = 3 - item.durability;
                for (int d = 0; d < maxDur; d++) {
                    if (i != selectedIndex) {
                        g.setColor(0xF9E82D);
                        g.fillRect(x + d * 4, y, 2, 2);
                    } else {
                        g.setColor(0x0);
                        g.fillRect(x + d * 4, y, 2, 2);
                    }
                }
            }
            col++;
            // Wraps to the next row after columnCount cells, matching the row arithmetic used for
            // taps and in updateSelection.
            if (col == columnCount) {
                row++;
                col = 0;
            }
        }
        paintOverlay(g);
        // Undoes the clip and translation before drawing the fixed text.
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        g.translate(0, scrollY);
        PlayerInfo stats = TerrainMidlet.myInfo;
        // The stats line reads label, colon, statMin, middle text, dash, statMax, end text.
        StringBuilder sb = new StringBuilder();
        sb.append(Strings.statsLabel());
        sb.append(": ");
        sb.append(stats.statMin);
        sb.append(Strings.statsMidText());
        sb.append("-");
        sb.append(stats.statMax);
        sb.append(Strings.statsEndText());
        String statsText = sb.toString();
        TextRenderer.normal.drawString(g, selectedDescription, GameCanvas.wdith / 2, screenY + 148, 3);
        TextRenderer.normal.drawString(g, statsText, GameCanvas.wdith / 2, screenY + 166, 3);
        // In the quantity dialog the two arrow sprites shift by gameTick % 3, that is 0 to 2
        // pixels, to animate.
        if (confirmShown) {
            int y = GameCanvas.hieght / 2;
            int x = GameCanvas.wdith / 2;
            Screen.drawDialogBox(x - 75, y - 30, 150, 60, g);
            TextRenderer.normal.drawString(g, Strings.quantityDialogTitle(), GameCanvas.hw, y - 15, 2);
            TextRenderer.normal.drawString(g, holdTime + " " + Strings.quantityUnit(), x, y + 3, 2);
            g.drawRegion(RoomScreen.charIcons[3], 0, 0, 13, 11, 4, x - 40 + GameCanvas.gameTick % 3, y + 5, 0);
            g.drawRegion(RoomScreen.charIcons[3], 0, 0, 13, 11, 7, x + 30 - GameCanvas.gameTick % 3, y + 5, 0);
        }
    }

    /**
     * Refreshes itemCount, then eases scrollY toward scrollX. The gap is multiplied by 4 and added
     * to the carry; the sum shifted right by 4 moves the view, and its low 4 bits become the new
     * carry. Going from 0 toward 100 moves 25 (400 >> 4); from 25 the sum 300 moves 18 and carries
     * 12. Each step therefore covers about a quarter of the gap.
     */
    @Override
    public final void updateScroll() {
        super.updateScroll();
        items = OutfitScreen.allEquips;
        itemCount = items.size();
        // With no items, the clamps and the command swap below are skipped.
        if (itemCount == 0) {
            return;
        }
        // Can be negative for short lists, in which case the later clamp to 0 wins: 2 rows of 40
        // give -30, so scrollY stays 0.
        scrollLimit = pageCount * cellSize - 110;
        if (scrollY != scrollX) {
            // ease the view toward the target position, carrying the fractional part
            int diff = (scrollX - scrollY) << 2;
            scrollDelta = diff;
            int accel = scrollRemainder + diff;
            scrollY += accel >> 4;
            scrollRemainder = accel & 0xF;
        }
        if (scrollY > scrollLimit) {
            scrollY = scrollLimit;
        }
        if (scrollY < 0) {
            scrollY = 0;
        }
        // The dialog hides the left command; otherwise the left key gets the Menu command back.
        if (confirmShown) {
            leftCommand = null;
            return;
        }
        leftCommand = backCommand;
    }

    /**
     * Finds the first item whose key matches, using uid for items with an icon and slot for the
     * rest, and lowers its minCount by amount. Reaching 0 or below pins minCount at 0 and removes
     * the item from the shared list. The method returns right after the first match, so the
     * removal never disturbs the loop; if nothing matches, nothing changes.
     */
    public final void reduceItemTime(int key, long amount) {
        for (int i = 0; i < items.size(); i++) {
            ItemData item = (ItemData) items.elementAt(i);
            if (item.hasIcon) {
                if (item.uid == key) {
                    item.minCount -= amount;
                    if (item.minCount <= 0L) {
                        item.minCount = 0L;
                        items.removeElement(item);
                    }
                    return;
                }
            } else if (item.slot == key) {
                item.minCount -= amount;
                if (item.minCount <= 0L) {
                    item.minCount = 0L;
                    items.removeElement(item);
                }
                return;
            }
        }
    }

    /**
     * Yes runs LogoutAction and no runs ResetItemsAction, both bound to this screen.
     */
    public final void showConfirm(String msg) {
        GameCanvas.showYesNoDialog(msg, new LogoutAction(this), new ResetItemsAction(this));
    }

    /**
     * Matches on slot only, whatever hasIcon says, and returns the first match or null.
     */
    public final ItemData findItemByKey(int key) {
        for (int i = 0; i < items.size(); i++) {
            ItemData item = (ItemData) items.elementAt(i);
            new StringBuffer("[fe] DB KEY E= ").append(item.slot);
            if (item.slot == key) {
                return item;
            }
        }
        return null;
    }

    /**
     * Yes runs MessageYesAction; no resets the canvas through CanvasResetTask.
     */
    public final void showMessage(String text) {
        GameCanvas.showYesNoDialog(text, new MessageYesAction(this), new CanvasResetTask(this));
    }

    /**
     * Returns null for an empty list; otherwise selectedIndex must be in range, or
     * Vector.elementAt throws.
     */
    public final ItemData getSelectedItem() {
        ItemData item = null;
        if (items.size() != 0) {
            item = (ItemData) items.elementAt(selectedIndex);
        }
        return item;
    }

    /**
     * Clears the lock and the picked quantity on every item, and zeroes resetValue.
     */
    public final void resetItems() {
        for (int i = 0; i < items.size(); i++) {
            ((ItemData) items.elementAt(i)).locked = false;
            ((ItemData) items.elementAt(i)).maxCount = 0L;
        }
        resetValue = 0;
    }

    /**
     * Caches the selected item's bonus text and description, then picks the scroll target. It
     * needs a non-empty list and a valid selectedIndex.
     */
    public final void updateSelection() {
        selectedItem = (ItemData) items.elementAt(selectedIndex);
        selectedName = selectedItem.describeBonus();
        new StringBuffer("[fe] equip Detail= ").append(selectedName);
        // A positive selected value prefixes the description, so 2 with description d gives "(+2)
        // d".
        if (selectedItem.selected > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("(+");
            sb.append(selectedItem.selected);
            sb.append(") ");
            sb.append(selectedItem.description);
            selectedDescription = sb.toString();
        } else {
            selectedDescription = selectedItem.description;
        }
        StringBuffer sb = new StringBuffer("[fe] ");
        sb.append(Strings.detailLabel());
        sb.append(": ");
        sb.append(selectedItem.detailText);

        cursorState.x = 0;
        // The target is the current row's top, except that the last two rows pin it to maxScroll,
        // the bottom of a 105-pixel view. With 20 items, 4 columns and cellSize 40 there are 5
        // rows and maxScroll is 200 - 105 = 95; index 9 (row 2) targets 80, and index 13 (row 3)
        // targets 95.
        int curRow = selectedIndex / columnCount;
        int totalRows = (items.size() + columnCount - 1) / columnCount;
        int maxScroll = Math.max(0, totalRows * cellSize - 105);
        if (curRow >= totalRows - 2) {
            scrollX = maxScroll;
        } else {
            scrollX = curRow * cellSize;
        }
        // Clamps into 0 to maxScroll; a list too short to fill the view gives maxScroll 0.
        if (scrollX < 0) {
            scrollX = 0;
        }
        if (scrollX > maxScroll) {
            scrollX = maxScroll;
        }
    }
    public int screenX;
    public int screenY;
    public int screenHeight;
    /** The frame: its top, height and the 170-pixel width taps are checked in. */
    public void setupLayout() {
        this.targetX = this.screenY;
        this.panelHeight = this.screenHeight;
        this.screenWidth = 170;
    }
    public int screenWidth;
    /**
     * Hook drawn after the items, inside the clipped and scrolled grid area; it draws nothing
     * here.
     */
    public void paintOverlay(Graphics g) {
    }
    public int selectedCount;
    public void enter(int a0) {
    }
}
