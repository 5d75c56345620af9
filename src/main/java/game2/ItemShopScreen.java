/*
 * Runs an item shop screen that shows a scrolling grid of item slots, lets the player pick one by
 * keys or touch, and shows its name, detail and quantity text below the grid. setItems fills the
 * list, onEnter and each selection change call refreshSelection, and refreshSelection rebuilds the
 * soft-key commands from the chosen item's statA and statB. Scroll state and grid layout are
 * static, so all instances share them. handleInput and paint set a target offset, and updateScroll
 * eases the drawn position toward it each frame. While quantityMode is on, left and right adjust
 * holdCount instead of moving the selection.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemShopScreen extends AnimatedScreen {

    /**
     * Pixel side of one grid cell, 40 on touch devices and 20 otherwise; being static, the last
     * constructed instance's layout applies to all.
     */
    private static int cellSize;
    public static ItemShopScreen instance;
    /**
     * Last vector handed to setItems; here it only bounds the index picked by a tap.
     */
    private static Vector allItems;
    private static int gridColumns;
    /**
     * Holds the number of grid rows, rounded up; for example, 10 items in 8 columns gives 2.
     */
    private static int pageCount;
    /**
     * Target scroll in pixels; scrollPos is the eased value that paint actually draws with.
     */
    private static int scrollOffset;
    private static int scrollPos;
    /**
     * Sub-pixel remainder in sixteenths, carried between updateScroll frames.
     */
    private static int scrollFraction;
    private static int scrollSpeed;
    /**
     * Set in setItems to rows * cellSize - 70; it can be negative, and updateScroll then clamps
     * scrollPos to 0.
     */
    private static int maxScroll;
    private static int gridOffsetX;
    private static int gridOffsetY;
    /**
     * scrollPos captured on the first frame of a touch drag.
     */
    private static int dragStart;
    private static boolean dragging;
    Vector items;
    MenuCommand actionCommand;
    private int selectedIndex;
    private String selectedName;
    private String selectedDetail;
    private String selectedSummary;
    private int itemCount;
    private int width;
    Item selectedItem;
    /**
     * Quantity chosen in quantity mode; refreshSelection resets it to 1 on every selection change.
     */
    int holdCount;
    boolean quantityMode;
    /**
     * Only x is used, as the horizontal shift of the selected name when that name is too wide to
     * fit.
     */
    private Rect scrollBar;
    private String extraText;

    public ItemShopScreen() {
        super();
        items = new Vector();
        width = GameCanvas.wdith;
        // Provisional count derived from BattleScreen.itemData; setItems replaces it with the real
        // list size.
        itemCount = BattleScreen.itemData.length() / 16;
        scrollBar = new Rect(0, 1);
        selectedName = "";
        selectedDetail = "";
        selectedSummary = "";
        holdCount = 1;
        listLeft = GameCanvas.wdith / 2 - 85;
        listTop = (GameCanvas.hieght - GameScreen.height) / 2 - 85;
        listHeight = 180;
        frameStyle = 4;
        subTitle = Strings.getSubTitle();
        // listLeft, listTop and listHeight are set first so that onLayout sees them.
        setupLayout();
        if (GameCanvas.isTouch) {
            gridColumns = 4;
            gridOffsetX = 9;
            gridOffsetY = 5;
            cellSize = 40;
        } else {
            gridColumns = 8;
            gridOffsetX = 0;
            gridOffsetY = 0;
            cellSize = 20;
        }
    }

    /**
     * Picks the left command from which prices exist: both statA and statB set gives a Menu
     * offering both buy commands, only statB gives buyMany, and anything else gives bulkBuy. For
     * example, statA = -1 and statB = 5 selects buyMany. The center switch command appears only
     * while currentItem() is enabled.
     */
    private void rebuildCommands() {
        MenuCommand bulkBuy = new MenuCommand(Strings.getBulkBuyLabel(), new BulkBuyAction(this));
        MenuCommand buyMany = new MenuCommand(Strings.getBuyManyLabel(), new BuyManyAction(this));
        MenuCommand menuCmd = new MenuCommand("Menu", new ListMenuCommand(this, bulkBuy, buyMany));
        rightCommand = new MenuCommand(Strings.getReleaseLabel(), new ReleaseAction(this));
        if (selectedItem == null) {
            leftCommand = bulkBuy;
        } else {
            if (selectedItem.statB != -1 && selectedItem.statA != -1) {
                leftCommand = menuCmd;
            } else if (selectedItem.statA == -1 && selectedItem.statB != -1) {
                leftCommand = buyMany;
            } else {
                leftCommand = bulkBuy;
            }
            actionCommand = new MenuCommand(Strings.getSwitchLabel(), new SwitchAction(this, menuCmd, buyMany, bulkBuy));
            if (currentItem().enabled) {
                centerCommand = actionCommand;
            } else {
                centerCommand = null;
            }
        }
    }

    /**
     * Callers return as soon as this is true, so they never call elementAt on an empty vector.
     */
    private boolean clearIfEmpty() {
        if (!items.isEmpty()) {
            return false;
        }
        selectedItem = null;
        selectedName = selectedDetail = selectedSummary = "";
        leftCommand = centerCommand = null;
        return true;
    }

    /**
     * Clears every item's hold flags and quantity first, so moving the selection drops any pending
     * amount.
     */
    private void refreshSelection() {
        holdCount = 1;
        // Clear hold flags
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            item.holdQty = 0L;
            item.holding = false;
        }
        if (clearIfEmpty()) {
            return;
        }
        // Set selected item info
        Item item = (Item) items.elementAt(selectedIndex);
        selectedItem = item;
        selectedName = item.name;
        if (item.bonus > 0) {
            selectedDetail = "(+" + selectedItem.bonus + ") " + selectedItem.detail;
        } else {
            selectedDetail = item.detail;
        }
        // The dash is shown only when a statA price precedes it; a field equal to -1 is left out
        // of the summary entirely.
        String dash = (selectedItem.statA == -1) ? "" : "-";
        String cost = dash + selectedItem.statB + Strings.getStatUnit();
        if (selectedItem.statB == -1) {
            cost = "";
        }
        String price = selectedItem.statA + Strings.getStatSeparator();
        if (selectedItem.statA == -1) {
            price = "";
        }
        String qty = "";
        if (selectedItem.extraCount > 0) {
            qty = "(" + selectedItem.extraCount + Strings.getExtraUnit() + ")";
        }
        extraText = qty;
        // With statA = 30 and statB = 2, this reads label, then "30" plus the separator, then "-2"
        // plus the unit, then any extra count in parentheses.
        selectedSummary = Strings.getQuantityLabel() + ": " + price + cost + extraText;
        rebuildCommands();
        scrollBar.x = 0;
        // Assumes 4 columns and 40-pixel rows; for example, index 9 gives row 2 and offset 80,
        // clamped to 40 when there are only 2 rows.
        scrollOffset = (selectedIndex / 4) * 40;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        // The upper bound is the last row, (rows - 1) * 40.
        if (scrollOffset > pageCount * 40 - 40) {
            scrollOffset = pageCount * 40 - 40;
        }
    }

    @Override
    public void onEnter(GameScreen previous) {
        super.onEnter(previous);
        // refreshSelection then overwrites this from the selected row, unless the list is empty.
        scrollOffset = 0;
        rebuildCommands();
        refreshSelection();
    }


    /** The list's keys, which a popup menu over it takes instead while it is open. */
    @Override
    public void handleInput() {
        super.handleInput();
        // In quantity mode, the left key or a click on the left half of a 200-pixel box at screen
        // centre lowers the count, and the right side raises it. holdQty always mirrors holdCount.
        if (quantityMode) {
            Item item = currentItem();
            if (GameCanvas.inputKey[4] ||
                    (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200))) {
                GameCanvas.inputKey[4] = false;
                // Reaching zero clamps the count to 0 and clears the item's holding flag.
                if (--holdCount <= 0) {
                    item.holding = false;
                    holdCount = 0;
                }
                item.holdQty = holdCount;
            }
            if (GameCanvas.inputKey[6] ||
                    (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200))) {
                GameCanvas.inputKey[6] = false;
                // Items above level 5 have no upper limit; other items step up while the count is
                // at most 100 and are set to 100 otherwise.
                if (item.level > 5 || holdCount <= 100) {
                    holdCount++;
                } else {
                    holdCount = 100;
                }
                item.holdQty = holdCount;
                item.holding = true;
            }
        } else {
            if (GameCanvas.inputKey[4]) {
                // Each key flag is cleared once handled, so a single press moves the selection
                // only once.
                GameCanvas.inputKey[4] = false;
                --selectedIndex;
                if (selectedIndex < 0) {
                    // Left and right wrap around the list, while up and down clamp instead.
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
                // Moves one row; with 8 columns and 20 items, index 15 goes to 23 and is clamped
                // to 19.
                selectedIndex += gridColumns;
                if (selectedIndex > itemCount - 1) {
                    selectedIndex = itemCount - 1;
                }
                refreshSelection();
            }
            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                selectedIndex -= gridColumns;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                refreshSelection();
            }
            if (GameCanvas.onTouch) {
                int maxUnits = pageCount;
                if (!dragging) {
                    dragStart = scrollPos;
                    dragging = true;
                }
                // The drag moves the target by the difference between xTouch and yTouch, measured
                // from the position at drag start, and is clamped to the last 40-pixel row.
                scrollOffset = dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                if (scrollOffset > maxUnits * 40 - 40) {
                    scrollOffset = maxUnits * 40 - 40;
                }
            }
            if (GameCanvas.onClick) {
                int top = listTop;
                int left = listLeft;
                dragging = false;
                int itemIdx2 = -1;
                // A click counts as a tap only when that difference is under 10 and it lands
                // inside the 160x80 grid area.
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 &&
                        GameCanvas.checkClick(left, top + 20, 160, 80)) {
                    // With cellSize 40, scrollOffset 40 and a tap 30 pixels below the area top and
                    // 85 pixels right of left + 8, this gives row 1 and col 2, so index 6.
                    int row = (scrollOffset + GameCanvas.yTouch - top - 20) / cellSize;
                    int col = (GameCanvas.clickX - left - 8) / cellSize;
                    itemIdx2 = col + row * gridColumns;
                }
                if (itemIdx2 == -1) {
                    return;
                }
                // Tapping the slot that is already selected runs its left command before the
                // selection is refreshed.
                if (itemIdx2 == selectedIndex && leftCommand != null) {
                    leftCommand.action.run();
                }
                selectedIndex = itemIdx2;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                if (selectedIndex > allItems.size() - 1) {
                    selectedIndex = allItems.size() - 1;
                }
                refreshSelection();
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(3832504);
        int panelX = width / 2 - 85;
        int panelY = listTop + 23;
        // Fills the background behind the grid window.
        g.fillRoundRect(panelX, panelY, 170, 78, 6, 6);
        int selectedX = selectedIndex;
        int listY = listTop;
        int baseY = listY + 29;
        int baseX = width / 2 - 78;
        // Clips to the grid window and shifts it up by scrollPos, so that rows scroll inside the
        // window.
        g.setClip(width / 2 - 80, listY + 27, 170, 72);
        int yOffset = -scrollPos;
        g.translate(0, yOffset);
        g.setColor(16767817);
        int col = 0;
        int row = 0;
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            int x = col * cellSize + baseX + gridOffsetX;
            int y = row * cellSize + baseY + gridOffsetY;
            if (i == selectedX) {
                if (GameCanvas.isTouch) {
                    // Draws a highlight square behind the selected slot, sized to the cell.
                    g.fillRect(x - 12, y - 12, 40, 40);
                } else {
                    g.fillRect(x - 2, y - 2, 20, 20);
                }
                if (!GameCanvas.isTouch) {
                    // In key mode, the target scroll is taken from where the selected slot is
                    // drawn, which replaces the value refreshSelection computed.
                    scrollOffset = y - (listY + 49);
                }
            }
            if (item.holding) {
                g.setColor(5612786);
                g.fillRect(x, y, 16, 16);
            }
            item.drawSlot(g, x, y, item.bonus);
            col++;
            if (col == gridColumns) {
                row++;
                col = 0;
            }
        }
        g.setClip(0, 0, 1000, 1000);
        // Translating by the negative of the current translateY undoes the grid's shift.
        g.translate(0, -g.getTranslateY());
        int infoY = listTop + 103;
        int infoX = width / 2 - 85;
        PlayerInfo pi = TerrainMidlet.myInfo;
        String goldText = Strings.getGoldLabel() + ": " + pi.money + Strings.getStatSeparator() + "-" + pi.gold + Strings.getStatUnit();
        int nameWidth = TextRenderer.smallFont.measure(selectedName);
        if (nameWidth > 155) {
            // Only names wider than 155 pixels move; scrollBar.x is then read as the name's
            // horizontal shift.
            GameUtil.bounceStep(scrollBar, nameWidth - 150);
        }
        int textOffset = scrollBar.x;
        renderBase(g);
        if (!quantityMode) {
            TextRenderer.smallFont.drawText(g, goldText, width / 2, listTop + 102, 3);
        }
        g.setColor(2378093);
        g.fillRoundRect(infoX, listTop + 117, 170, 16, 6, 6);
        g.fillRoundRect(infoX, listTop + 137, 170, 16, 6, 6);
        g.fillRoundRect(infoX, listTop + 157, 170, 16, 6, 6);
        TextRenderer.largeFont.drawText(g, selectedDetail, width / 2 - 79, listTop + 118, 0);
        TextRenderer.mediumFont.drawText(g, selectedSummary, width / 2 - 79, listTop + 138, 0);
        // Keeps the shifted name inside the info boxes.
        g.setClip(infoX, infoY, 170, listHeight);
        TextRenderer.mediumFont.drawText(g, selectedName, width / 2 - 79 + textOffset, listTop + 158, 0);
        if (quantityMode) {
            int cx = GameCanvas.wdith / 2;
            int cy = GameCanvas.hieght / 2;
            GameScreen.drawPanel(cx - 75, cy - 30, 150, 60, g);
            TextRenderer.smallFont.drawText(g, Strings.getHoldPrompt(), GameCanvas.hw, cy - 15, 2);
            TextRenderer.smallFont.drawText(g, holdCount + " " + Strings.getItemsText(), cx, cy + 3, 2);
            // The two arrows move with gameTick % 3 to draw attention to the quantity prompt.
            g.drawRegion(MapScreen.tileIcons[3], 0, 0, 13, 11, 4, cx - 40 + GameCanvas.gameTick % 3, cy + 5, 0);
            g.drawRegion(MapScreen.tileIcons[3], 0, 0, 13, 11, 7, cx + 30 - GameCanvas.gameTick % 3, cy + 5, 0);
        }
    }

    @Override
    public void updateScroll() {
        super.updateScroll();
        // Ease the scroll position toward the target offset
        int pos = scrollPos;
        int target = scrollOffset;
        if (pos != target) {
            // The subtraction binds before the shift, so speed is four times the distance and each
            // frame moves about a quarter of the gap. From 0 toward 80 it moves 20, then 15. A gap
            // of -10 gives -40, which moves -3 and leaves fraction 8, because the shift rounds
            // down.
            scrollSpeed = target - pos << 2;
            int temp = scrollFraction;
            temp += scrollSpeed;
            scrollPos = pos + (temp >> 4);
            scrollFraction = temp & 15;
        }
        // Clamping to maxScroll comes before clamping to 0, so a negative maxScroll leaves the
        // position at 0.
        if (scrollPos > maxScroll) {
            scrollPos = maxScroll;
        }
        if (scrollPos < 0) {
            scrollPos = 0;
        }
    }

    /**
     * Sets the icon on every item with a matching id; if none matches, nothing changes.
     */
    public void setIconById(long id, Image icon) {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            if (item.id == id) {
                item.icon = icon;
            }
        }
    }

    /**
     * Resets the selection to 0, empties the vector held before, then keeps the new vector and
     * copies its elements into items. Unlike refreshSelection, it neither rebuilds commands nor
     * changes scroll or hold flags.
     */
    public void setItems(Vector vector) {
        selectedIndex = 0;
        allItems.removeAllElements();
        allItems = vector;
        items.removeAllElements();
        for (int i = 0; i < allItems.size(); i++) {
            Item item = (Item) allItems.elementAt(i);
            items.addElement(item);
        }
        itemCount = items.size();
        // Rounds up; for example, 10 items in 8 columns gives 1 + 1 = 2 rows, and maxScroll
        // becomes 2 * 20 - 70 = -30.
        pageCount = items.size() / gridColumns;
        if (itemCount % gridColumns != 0) {
            pageCount++;
        }
        maxScroll = (pageCount * cellSize) - 70;
        // An empty vector leaves nothing selected and blank texts.
        if (clearIfEmpty()) {
            return;
        }
        selectedItem = (Item) items.elementAt(selectedIndex);
        selectedName = selectedItem.name;
        if (selectedItem.bonus > 0) {
            selectedDetail = "(+" + selectedItem.bonus + ") " + selectedItem.detail;
        } else {
            selectedDetail = selectedItem.detail;
        }
        // This summary always includes statA and the extra count, even when they are -1 or 0.
        selectedSummary = Strings.getQuantityLabel() + ": " +
                selectedItem.statA + Strings.getStatSeparator() +
                "(" + selectedItem.extraCount + Strings.getExtraUnit() + ")";
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException when items is empty.
     */
    public Item currentItem() {
        return (Item) items.elementAt(selectedIndex);
    }

    static {
        // Defaults set before any instance exists; gridColumns stays 8 until a constructor picks
        // the layout.
        allItems = new Vector();
        gridColumns = 8;
        dragStart = 0;
        dragging = false;
    }

    // Layout names of the screen.
    public int frameStyle;
    /**
     * The constructor overwrites this with Strings.getSubTitle().
     */
    public String subTitle = "";

    /**
     * Final, so subclasses cannot change the layout entry point that the constructor calls.
     */
    public final void setupLayout() {
        this.onLayout();
    }

    /**
     * Returns the same element as currentItem().
     */
    public Item getSelected() {
        return (Item) this.items.elementAt(this.selectedIndex);
    }
}
