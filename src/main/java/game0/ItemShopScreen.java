/*
 * Shows a grid of shop items, keeps one selected, and shows its name, prices and the player's
 * balance below the grid. setItems loads the list and sizes the grid, and onShow resets the scroll
 * and builds the soft-key commands. update turns keys and taps into selection changes, quantity
 * changes and scroll targets, updateScroll eases the drawn scroll position toward that target, and
 * paint draws the result. Layout and scroll values are static, so every instance shares them and
 * the column count follows the input mode of the most recent constructor run.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemShopScreen extends BaseScreen {

    /**
     * Multi-buy command built by buildCommands; it becomes the center key only when the selected
     * item is flagged multiBuy.
     */
    MenuCommand actionCommand;
    Vector visibleItems;
    /**
     * Bound for key navigation's wrapping and clamping; the constructor seeds it from the
     * inventory data size divided by 16, and setItems replaces it with the real item count.
     */
    private int itemCount;
    /**
     * Cells per grid row: 8 by default, 4 on touch devices.
     */
    private static int columns;
    private static int rowCount;
    private static int cellSize;
    private static int cellOffsetX;
    private static int cellOffsetY;
    private int screenWidth;
    /**
     * Scroll target in pixels, set by paint, update and refreshSelection; updateScroll moves
     * scrollPos toward it.
     */
    private static int scrollY;
    /**
     * Scroll offset actually applied when drawing and hit-testing the grid, kept within
     * 0..maxScroll by updateScroll.
     */
    private static int scrollPos;
    /**
     * Sixteenths of a pixel left over from the last easing step, added into the next step so small
     * moves still arrive.
     */
    private static int scrollRemainder;
    private static int scrollSpeed;
    private static int maxScroll;
    /**
     * The x field holds the horizontal marquee shift for long descriptions, advanced by
     * GameUtil.bounce.
     */
    private Point scrollState;
    /**
     * Scroll position when the current touch drag began; a click ends the drag so the next touch
     * records a fresh start.
     */
    private static int dragStartScroll;
    private static boolean dragging;
    private static Vector allItems;
    ItemData selected;
    private String selectedName;
    private String selectedDetail;
    private String selectedSummary;
    private String extraInfo;
    int selectedIndex;
    /**
     * Quantity being chosen in quantity mode; reset to 1 whenever the selection refreshes.
     */
    int pendingCount;
    /**
     * When set, left and right input change pendingCount instead of the selection, and paint shows
     * the quantity overlay.
     */
    boolean quantityMode;
    public static ItemShopScreen instance;

   static {
        ItemShopScreen.allItems = new Vector();
        ItemShopScreen.columns = 8;
        ItemShopScreen.dragStartScroll = 0;
        ItemShopScreen.dragging = false;
    }

    public ItemShopScreen() {
        this.visibleItems = new Vector();
        this.itemCount = GameScreen.inventoryData.size() / 16;
        this.screenWidth = GameCanvas.wdith;
        this.scrollState = new Point(0, 1);
        this.selectedName = "";
        this.selectedDetail = "";
        this.selectedSummary = "";
        this.pendingCount = 1;
        // The 170-pixel panel is centred horizontally, and vertically within the area above the
        // bottom bar.
        this.listLeft = GameCanvas.wdith / 2 - 170 / 2;
        this.listTop = (GameCanvas.hieght - Screen.bottomBarHeight) / 2 - 170 / 2;
        this.panelHeight = 180;
        this.panelStyle = 4;
        this.title = Strings.itemListTitle();
        this.initLayout();
        // Touch uses four 40-pixel cells with an inset; keys use eight 20-pixel cells.
        if (GameCanvas.isTouch) {
            ItemShopScreen.columns = 4;
            ItemShopScreen.cellOffsetX = 9;
            ItemShopScreen.cellOffsetY = 5;
            ItemShopScreen.cellSize = 40;
        }
        else {
            ItemShopScreen.columns = 8;
            ItemShopScreen.cellOffsetX = 0;
            ItemShopScreen.cellOffsetY = 0;
            ItemShopScreen.cellSize = 20;
        }
    }
    
    /**
     * Chooses soft keys from the selected item's prices, where -1 means that price is not offered.
     * With both prices the left key opens a menu holding the shop and buy-many commands; with only
     * the secondary price it is the buy-many command; otherwise it is the shop command. With no
     * selection only the left key is set, and the other keys keep whatever they held.
     */
    private void buildCommands() {
        final MenuCommand shopCommand = new MenuCommand(Strings.shopLabel(), new ShopCommand(this));
        final MenuCommand buyManyCommand = new MenuCommand(Strings.buyManyLabel(), new BuyManyAction(this));
        final MenuCommand menuCommand = new MenuCommand("Menu", new ItemShopMenuAction(this, shopCommand, buyManyCommand));
        if (this.selected == null) {
            this.leftCommand = shopCommand;
        }
        else {
            if (this.selected.secondaryPrice != -1 && this.selected.primaryPrice != -1) {
                this.leftCommand = menuCommand;
            }
            else if (this.selected.primaryPrice == -1 && this.selected.secondaryPrice != -1) {
                this.leftCommand = buyManyCommand;
            }
            else {
                this.leftCommand = shopCommand;
            }
            this.rightCommand = new MenuCommand(Strings.selectLabel(), new SelectAction(this));
            this.actionCommand = new MenuCommand(Strings.multiBuyLabel(), new BuyManyAction2(this, menuCommand, buyManyCommand, shopCommand));
            if (this.getSelectedItem().multiBuy) {
                this.centerCommand = this.actionCommand;
            }
            else {
                this.centerCommand = null;
            }
        }
    }
    
    /**
     * Starts a fresh choice: clears every item's quantity and mark, resets pendingCount, reloads
     * the selected item's texts and commands, and sets a scroll target for its row.
     */
    private void refreshSelection() {
        this.pendingCount = 1;
        for (int i = 0; i < this.visibleItems.size(); ++i) {
            final ItemData item = (ItemData)this.visibleItems.elementAt(i);
            item.quantity = 0L;
            item.marked = false;
        }
        // An empty shop has nothing to buy: only the key that closes it stays.
        if (this.visibleItems.isEmpty()) {
            this.leftCommand = this.centerCommand = null;
            this.rightCommand = new MenuCommand(Strings.selectLabel(), new SelectAction(this));
            return;
        }
        this.selected = (ItemData)this.visibleItems.elementAt(this.selectedIndex);
        this.selectedName = this.selected.description;
        if (this.selected.level > 0) {
            this.selectedDetail = "(+" + this.selected.level + ") " + this.selected.name;
        }
        else {
            this.selectedDetail = this.selected.name;
        }
        // Prices of -1 are left out, and the secondary price gets a leading dash only when a
        // primary price is shown; primary 100 and secondary 5 give the price label, 100 with the
        // primary unit, then -5 with the secondary unit.
        String separator = (this.selected.primaryPrice == -1) ? "" : "-";
        String secondaryText = separator + this.selected.secondaryPrice + Strings.secondaryCurrencyUnit();
        if (this.selected.secondaryPrice == -1) {
            secondaryText = "";
        }
        String primaryText = String.valueOf(this.selected.primaryPrice) + Strings.primaryCurrencyUnit();
        if (this.selected.primaryPrice == -1) {
            primaryText = "";
        }
        String extraInfo = "";
        if (this.selected.extraAmount > 0) {
            extraInfo = "(" + this.selected.extraAmount + Strings.extraAmountUnit() + ")";
        }
        this.extraInfo = extraInfo;
        this.selectedSummary = Strings.priceLabel() + ": " + primaryText + secondaryText + this.extraInfo;
        this.buildCommands();
        this.scrollState.x = 0;
        // Uses the touch layout's 4 columns and 40-pixel cells: index 9 gives 2*40 = 80, under the
        // cap 9*40-40 = 320. Index 0 gives a cap of -40, so the target goes negative and only
        // updateScroll's clamp keeps scrollPos at 0.
        ItemShopScreen.scrollY = this.selectedIndex / 4 * 40;
        if (ItemShopScreen.scrollY < 0) {
            ItemShopScreen.scrollY = 0;
        }
        if (ItemShopScreen.scrollY > this.selectedIndex * 40 - 40) {
            ItemShopScreen.scrollY = this.selectedIndex * 40 - 40;
        }
    }
    
    /**
     * buildCommands runs before refreshSelection, which rebuilds the commands when there are items
     * and clears the left and center keys when there are none.
     */
    @Override
    public void onShow(final Screen gameScreen2) {
        super.onShow(gameScreen2);
        ItemShopScreen.scrollY = 0;
        this.buildCommands();
        this.refreshSelection();
    }
    
    @Override
    public void update() {
        super.update();
        if (this.quantityMode) {
            final ItemData selectedItem = this.getSelectedItem();
            // Index 4, or a tap on the left half of a 200 by 200 box at the screen centre, lowers
            // the count; at 0 it stops and the item is unmarked.
            if (GameCanvas.inputKey[4] || (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200))) {
                GameCanvas.inputKey[4] = false;
                --this.pendingCount;
                if (this.pendingCount <= 0) {
                    selectedItem.marked = false;
                    this.pendingCount = 0;
                }
                selectedItem.quantity = this.pendingCount;
            }
            // Index 6, or a tap on the right half, raises the count and marks the item; for types
            // 5 and below a count already above 100 is set back to 100 instead of growing.
            if (GameCanvas.inputKey[6] || (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200))) {
                GameCanvas.inputKey[6] = false;
                if (selectedItem.type <= 5 && this.pendingCount > 100) {
                    this.pendingCount = 100;
                }
                else {
                    ++this.pendingCount;
                }
                selectedItem.quantity = this.pendingCount;
                selectedItem.marked = true;
            }
        }
        else {
            // Indexes 4 and 6 step one cell and wrap at the ends of itemCount, while 8 and 2 jump
            // a whole row and stop at the last or first cell.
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
            if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                this.selectedIndex += ItemShopScreen.columns;
                if (this.selectedIndex > this.itemCount - 1) {
                    this.selectedIndex = this.itemCount - 1;
                }
                this.refreshSelection();
            }
            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                this.selectedIndex -= ItemShopScreen.columns;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }
                this.refreshSelection();
            }
            // While the pointer is down, the drag distance is added to the scroll at drag start: a
            // start of 40 and a finger moved up 30 pixels target 70, clamped to 0..rowCount*40-40.
            if (GameCanvas.onTouch) {
                final int gridHeight = ItemShopScreen.rowCount * 40;
                if (!ItemShopScreen.dragging) {
                    ItemShopScreen.dragStartScroll = ItemShopScreen.scrollPos;
                    ItemShopScreen.dragging = true;
                }
                ItemShopScreen.scrollY = ItemShopScreen.dragStartScroll + (GameCanvas.touchStartY - GameCanvas.yTouch);
                if (ItemShopScreen.scrollY < 0) {
                    ItemShopScreen.scrollY = 0;
                }
                if (ItemShopScreen.scrollY > gridHeight - 40) {
                    ItemShopScreen.scrollY = gridHeight - 40;
                }
            }
            if (GameCanvas.onClick) {
                int listTop = this.listTop;
                final int listLeft = this.listLeft;
                ItemShopScreen.dragging = false;
                int tapped;
                // a short tap inside the grid selects the cell under the pointer
                if (Math.abs(GameCanvas.touchStartY - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(listLeft, listTop + 20, 160, 80)) {
                    listTop += 20;
                    // Row comes from the scrolled y below the grid top, column from x past an
                    // 8-pixel margin: with 40-pixel cells, 4 columns, scrollPos 0 and a tap 50
                    // down and 98 across, the index is 1*4 + 2 = 6.
                    tapped = (ItemShopScreen.scrollPos + GameCanvas.yTouch - listTop) / ItemShopScreen.cellSize * ItemShopScreen.columns + (GameCanvas.touchX - listLeft - 8) / ItemShopScreen.cellSize;
                }
                else {
                    tapped = -1;
                }
                if (tapped == -1) {
                    return;
                }
                // Tapping the cell that is already selected runs the left command before
                // reselecting, so a second tap acts like the left key.
                if (tapped == this.selectedIndex && this.leftCommand != null) {
                    this.leftCommand.action.run();
                }
                this.selectedIndex = tapped;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }
                // Clamped against allItems, which setItems fills with the same elements as
                // visibleItems.
                if (this.selectedIndex > ItemShopScreen.allItems.size() - 1) {
                    this.selectedIndex = ItemShopScreen.allItems.size() - 1;
                }
                this.refreshSelection();
            }
        }
    }

    
    @Override
    public void paint(final Graphics graphics) {
        super.paint(graphics);
        graphics.setColor(3832504);
        graphics.fillRoundRect(this.screenWidth / 2 - 170 / 2, this.listTop + 23, 170, 78, 6, 6);
        final int selectedIndex = this.selectedIndex;
        final int gridTop = this.listTop + 29;
        final int gridLeft = this.screenWidth / 2 - 78;
        graphics.setClip(this.screenWidth / 2 - 80, this.listTop + 27, 170, 72);
        // The grid is drawn inside a clip, shifted up by scrollPos, with cells flowing left to
        // right and wrapping after columns cells.
        graphics.translate(0, -ItemShopScreen.scrollPos);
        graphics.setColor(16767817);
        int column = 0;
        int row = 0;
        for (int i = 0; i < this.visibleItems.size(); ++i) {
            final ItemData item = (ItemData)this.visibleItems.elementAt(i);
            final int cellX = gridLeft + column * ItemShopScreen.cellSize + ItemShopScreen.cellOffsetX;
            final int cellY = gridTop + row * ItemShopScreen.cellSize + ItemShopScreen.cellOffsetY;
            if (i == selectedIndex) {
                final int inset = GameCanvas.isTouch ? 12 : 2;
                final int size = GameCanvas.isTouch ? 40 : 20;
                graphics.fillRect(cellX - inset, cellY - inset, size, size);
                // Without touch, the scroll target follows the highlight so its row is drawn at
                // listTop+49: row 3 of 20-pixel cells gives 3*20-20 = 40.
                if (!GameCanvas.isTouch) {
                    ItemShopScreen.scrollY = cellY - (this.listTop + 49);
                }
            }
            if (item.marked) {
                graphics.setColor(5612786);
                graphics.fillRect(cellX, cellY, 16, 16);
            }
            item.paint(graphics, cellX, cellY, item.level);
            ++column;
            if (column == ItemShopScreen.columns) {
                column = 0;
                ++row;
            }
        }
        // Resets the clip, then translates by minus the current offset to undo the grid's shift
        // before the detail panel is drawn.
        graphics.setClip(0, 0, 1000, 1000);
        graphics.translate(0, -graphics.getTranslateY());
        final int coinY = this.listTop + 103;
        final int panelLeft = this.screenWidth / 2 - 170 / 2;
        final PlayerInfo myInfo = TerrainMidlet.myInfo;
        String s = Strings.balanceLabel() + ": " + myInfo.coins + Strings.primaryCurrencyUnit() + "-" + myInfo.gold + Strings.secondaryCurrencyUnit();
        final int w = TextRenderer.defaultFont.getWidth(this.selectedName);
        // Descriptions wider than 155 pixels move back and forth over their extra width, and that
        // shift offsets the description drawn below.
        if (w > 155) {
            GameUtil.bounce(this.scrollState, w - 150);
        }
        final int x = this.scrollState.x;
        this.paintDetail(graphics);
        if (!this.quantityMode) {
            TextRenderer.defaultFont.drawString(graphics, s, this.screenWidth / 2, this.listTop + 102, 3);
        }
        graphics.setColor(2378093);
        graphics.fillRoundRect(panelLeft, this.listTop + 117, 170, 16, 6, 6);
        graphics.fillRoundRect(panelLeft, this.listTop + 137, 170, 16, 6, 6);
        graphics.fillRoundRect(panelLeft, this.listTop + 157, 170, 16, 6, 6);
        TextRenderer.nameFont.drawString(graphics, this.selectedDetail, this.screenWidth / 2 - 79, this.listTop + 118, 0);
        TextRenderer.infoFont.drawString(graphics, this.selectedSummary, this.screenWidth / 2 - 79, this.listTop + 138, 0);
        // The clip keeps the shifted description within the panel's 170-pixel width and stays in
        // force while the quantity overlay is drawn.
        graphics.setClip(panelLeft, coinY, 170, this.panelHeight);
        TextRenderer.infoFont.drawString(graphics, this.selectedName, this.screenWidth / 2 - 79 + x, this.listTop + 158, 0);
        if (this.quantityMode) {
            final int wdith = GameCanvas.wdith;
            final int centerY = GameCanvas.hieght / 2;
            Screen.drawPanel(wdith / 2 - 75, centerY - 30, 150, 60, graphics);
            TextRenderer.defaultFont.drawString(graphics, Strings.quantityTitle(), GameCanvas.hw, centerY - 15, 2);
            TextRenderer.defaultFont.drawString(graphics, String.valueOf(this.pendingCount) + " " + Strings.quantityUnit(), wdith / 2, centerY + 3, 2);
            // The arrows beside the count jitter by up to 2 pixels as the game tick advances.
            graphics.drawRegion(RoomScreen.charIcons[3], 0, 0, 13, 11, 4, wdith / 2 - 40 + GameCanvas.gameTick % 3, centerY + 5, 0);
            graphics.drawRegion(RoomScreen.charIcons[3], 0, 0, 13, 11, 7, wdith / 2 + 30 - GameCanvas.gameTick % 3, centerY + 5, 0);
        }
    }
    
    @Override
    public void updateScroll() {
        super.updateScroll();
        // ease the scroll position toward the target, carrying the fractional remainder
        if (ItemShopScreen.scrollPos != ItemShopScreen.scrollY) {
            // Each call covers a quarter of the remaining gap, counted in sixteenths: from 0
            // toward 80, n = 320 steps 20, then n = 240 steps 15. Because >> rounds down, a gap of
            // -1 gives n = -4, a step of -1 and remainder 12, so negative moves still close.
            ItemShopScreen.scrollSpeed = (ItemShopScreen.scrollY - ItemShopScreen.scrollPos << 2);
            final int n = ItemShopScreen.scrollSpeed + ItemShopScreen.scrollRemainder;
            ItemShopScreen.scrollPos += n >> 4;
            ItemShopScreen.scrollRemainder = (n & 0xF);
        }
        // Clamps run on every call, upper bound first, so a negative maxScroll still ends at 0.
        if (ItemShopScreen.scrollPos > ItemShopScreen.maxScroll) {
            ItemShopScreen.scrollPos = ItemShopScreen.maxScroll;
        }
        if (ItemShopScreen.scrollPos < 0) {
            ItemShopScreen.scrollPos = 0;
        }
    }
    
    /**
     * Attaches the image to every visible item whose id matches, duplicates included; an id
     * matching nothing changes nothing.
     */
    public void setItemIcon(final long n, final Image i) {
        for (int i2 = 0; i2 < this.visibleItems.size(); ++i2) {
            final ItemData item = (ItemData)this.visibleItems.elementAt(i2);
            if (item.id == n) {
                item.icon = i;
            }
        }
    }
    
    /**
     * Replaces the list and resizes the grid, and selection returns to the first item. Commands
     * and quantity state are not refreshed here; onShow or the next navigation step does that.
     */
    public void setItems(final Vector allItems) {
        this.selectedIndex = 0;
        // Empties whichever vector was stored before, then keeps the passed vector itself as
        // allItems.
        ItemShopScreen.allItems.removeAllElements();
        ItemShopScreen.allItems = allItems;
        this.visibleItems.removeAllElements();
        for (int i = 0; i < ItemShopScreen.allItems.size(); ++i) {
            final ItemData item = (ItemData)ItemShopScreen.allItems.elementAt(i);
            this.visibleItems.addElement(item);
        }
        this.itemCount = this.visibleItems.size();
        // Rows round up: 10 items in 4 columns give 3 rows and maxScroll 3*40-70 = 50; an empty
        // list gives -70, which updateScroll turns into 0.
        ItemShopScreen.rowCount = this.visibleItems.size() / ItemShopScreen.columns;
        if (this.itemCount % ItemShopScreen.columns != 0) {
            ++ItemShopScreen.rowCount;
        }
        ItemShopScreen.maxScroll = ItemShopScreen.rowCount * ItemShopScreen.cellSize - 70;
        // An empty list has no item to read, so nothing is selected.
        if (this.visibleItems.isEmpty()) {
            this.selected = null;
            this.selectedName = this.selectedDetail = this.selectedSummary = "";
            return;
        }
        this.selected = (ItemData)this.visibleItems.elementAt(this.selectedIndex);
        this.selectedName = this.selected.description;
        if (this.selected.level > 0) {
            this.selectedDetail = "(+" + this.selected.level + ") " + this.selected.name;
        }
        else {
            this.selectedDetail = this.selected.name;
        }
        // Unlike refreshSelection, this summary always shows the primary price and the extra
        // amount, even when they are -1 or 0.
        this.selectedSummary = String.valueOf(Strings.priceLabel()) + ": " + this.selected.primaryPrice + Strings.primaryCurrencyUnit() + "(" + this.selected.extraAmount + Strings.extraAmountUnit() + ")";
    }
    
    /**
     * Vector.elementAt throws when selectedIndex is outside the list, so callers need a non-empty
     * list and an index in range.
     */
    public ItemData getSelectedItem() {
        return (ItemData)this.visibleItems.elementAt(this.selectedIndex);
    }
    public ItemData getSelectedEntry() {
        return getSelectedItem();
    }
    public boolean confirmed;
    public int step;
    public java.util.Vector items = new java.util.Vector();
    public ItemData selectedItem;
    public int listLeft;
    public int listTop;
    public int panelStyle;
    public String title;
    /**
     * Called by the constructor after the panel position is set and before the column layout is
     * chosen; its empty body leaves those values as set.
     */
    public void initLayout() {
    }
    /**
     * Called by paint after the grid and before the balance line; its body is empty.
     */
    public void paintDetail(Graphics g) {
    }
}
