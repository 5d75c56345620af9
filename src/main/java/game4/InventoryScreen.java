/*
 * Shows the player's items as a scrollable icon grid, with a detail panel for the selected item,
 * driven by keys or touch. setItems keeps only the items whose kind matches the player's type and
 * sizes the scroll range. updateSelection rebuilds the detail strings and the command for the
 * chosen cell. onUpdate and paint both write the static scrollTarget, and updateAnimation eases
 * the static scrollOffset toward it each tick, which paint uses to shift the grid. Layout values
 * are static and set by the constructor for touch mode, so all instances share them.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class InventoryScreen extends BaseScreen
{
    /** How many to buy; the quantity dialog sets it. */
    public int mode = 1;
    public static int startIndex;
    public static int tileIconsOffsetX = 8;
    public static int tileIconsOffsetY = 8;

    public static InventoryScreen instance;
    private static Vector allItems;
    /**
     * Grid width in cells: 4 on touch devices, 8 otherwise, with 8 as the static default.
     */
    private static int columns;
    /**
     * Number of grid rows, rounded up from the visible item count in setItems.
     */
    private static int pageCount;
    /**
     * Cell pitch in pixels: 40 on touch, 20 otherwise.
     */
    private static int cellSize;
    /**
     * Extra shift added to every cell position in paint.
     */
    public static int offsetX;
    public static int offsetY;
    /**
     * Scroll position that updateAnimation eases toward; it is set by selection, touch drag and
     * paint.
     */
    public static int scrollTarget;
    /**
     * Scroll position actually applied in paint, kept between 0 and maxScroll.
     */
    private static int scrollOffset;
    /**
     * Leftover low 4 bits of the easing step, carried into the next tick so small moves still add
     * up.
     */
    private static int scrollRemainder;
    private static int scrollVelocity;
    /**
     * Largest scrollOffset, set in setItems as row height times rows minus the 70 px shown.
     */
    private static int maxScroll;
    /**
     * scrollOffset captured on the first touch frame of a drag; the drag distance is added to it.
     */
    private static int dragStartScroll;
    /**
     * True while a touch drag is in progress; a click clears it.
     */
    private static boolean dragging;
    private int selectedIndex;
    private int screenWidth;
    /**
     * Subset of allItems matching the player's type; grid indices refer to this vector.
     */
    private Vector visibleItems;
    /**
     * Item count used to wrap and clamp key navigation; setItems sets it to visibleItems.size().
     */
    private int visibleCount;
    private Scroller titleScroller;
    private Scroller detailScroller;
    ItemData selectedItem;
    private String nameText;
    private String levelText;
    private String infoText;
    int useCount2;
    int pendingIndex;

    public InventoryScreen() {
        super();
        this.useCount2 = 1;
        this.pendingIndex = -1;
        this.screenWidth = GameCanvas.wdith;
        this.visibleItems = new Vector();
        this.visibleCount = SpriteTile.itemNames.length;
        this.titleScroller = new Scroller(0, 1);
        this.detailScroller = new Scroller(0, 1);
        this.nameText = "";
        this.levelText = "";
        this.infoText = "";
        // Center command opens the selection action for this screen.
        this.centerCommand = new Command(Strings.getDefaultLabel(), new InventorySelectAction(this));
        // The list box is 170 px wide, centered horizontally 85 px left of the screen middle.
        this.listLeft = GameCanvas.wdith / 2 - 85;
        this.listTop = (GameCanvas.hieght - BaseScreen2.height) / 2 - 85;
        this.listHeight = 180;
        this.menuMain = 4;
        this.menuSub = Strings.getSubMenuLabel();
        this.initLayout();
        if (GameCanvas.isTouch) {
            InventoryScreen.columns = 4;
            InventoryScreen.offsetX = 9;
            InventoryScreen.offsetY = 5;
            InventoryScreen.cellSize = 40;
        }
        else {
            InventoryScreen.columns = 8;
            InventoryScreen.offsetX = 0;
            InventoryScreen.offsetY = 0;
            InventoryScreen.cellSize = 20;
        }
    }

    /**
     * Chooses the action command: a menu offering both options when the item has both quantity and
     * sellPrice, the secondary option when only quantity is present, and the primary option
     * otherwise, including when no item is selected. A value of -1 marks a missing field.
     */
    private void updateCommands() {
        final Command command = new Command(Strings.getPrimaryOptionLabel(), new SetQuantityCommand(this, 0));
        final Command command2 = new Command(Strings.getSecondaryOptionLabel(), new SetQuantityCommand(this, 1));
        final Command menuCommand = new Command("Menu", new PairDialogAction(command, command2));
        if (this.selectedItem != null) {
            // Both prices available: offer a menu with both options
            if (this.selectedItem.quantity != -1 && this.selectedItem.sellPrice != -1) {
                this.command = menuCommand;
                return;
            }
            if (this.selectedItem.sellPrice == -1 && this.selectedItem.quantity != -1) {
                this.command = command2;
                return;
            }
        }
        this.command = command;
    }

    /**
     * Requires selectedIndex to be a valid index into visibleItems.
     */
    void updateSelection() {
        this.selectedItem = (ItemData)this.visibleItems.elementAt(this.selectedIndex);
        this.nameText = this.selectedItem.describeSecondaryStats();
        this.levelText = String.valueOf(this.selectedItem.description) + " (lvl " + this.selectedItem.rarity + ")";
        // The dash goes before the quantity only when a price is shown, so sellPrice 50, quantity
        // 3, expiryDays 7 reads "Status: 50<currency>-3<qty>(7<days>)".
        String separator;
        if (this.selectedItem.sellPrice == -1) {
            separator = "";
        }
        else {
            separator = "-";
        }
        String quantityText = separator + this.selectedItem.quantity + Strings.getQuantitySuffix();
        if (this.selectedItem.quantity == -1) {
            quantityText = "";
        }
        String priceText = String.valueOf(this.selectedItem.sellPrice) + Strings.getCurrencySuffix();
        if (this.selectedItem.sellPrice == -1) {
            priceText = "";
        }
        String expiryText = "";
        // A negative expiryDays omits the expiry part.
        if (this.selectedItem.expiryDays >= 0) {
            expiryText = "(" + this.selectedItem.expiryDays + Strings.getDaysSuffix() + ")";
        }
        this.infoText = Strings.getStatusLabel() + ": " + priceText + quantityText + expiryText;
        // Called after selectedItem changes so that the command matches the new item.
        this.updateCommands();
        this.titleScroller.position = 0;
        // Scrolls to the selected row as four cells of 40 px. At index 0 the upper bound below
        // turns 0 into -40, and updateAnimation then holds scrollOffset at 0.
        InventoryScreen.scrollTarget = this.selectedIndex / 4 * 40;
        if (InventoryScreen.scrollTarget < 0) {
            InventoryScreen.scrollTarget = 0;
        }
        if (InventoryScreen.scrollTarget > this.selectedIndex * 40 - 40) {
            InventoryScreen.scrollTarget = this.selectedIndex * 40 - 40;
        }
    }

    @Override
    public final void onShow(final BaseScreen2 baseScreen2) {
        // Resets scrolling and refreshes the detail text, so visibleItems must already hold
        // selectedIndex.
        super.onShow(baseScreen2);
        InventoryScreen.scrollTarget = 0;
        this.updateCommands();
        this.updateSelection();
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        // Each key flag is cleared once it is handled, so one press moves the selection one step.
        // Left and right wrap around the ends of the list.
        if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            this.selectedIndex = this.selectedIndex - 1;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.visibleCount - 1;
            }
            this.updateSelection();
        }
        if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            this.selectedIndex = this.selectedIndex + 1;
            if (this.selectedIndex > this.visibleCount - 1) {
                this.selectedIndex = 0;
            }
            this.updateSelection();
        }
        // Vertical moves jump by one row of columns and clamp instead of wrapping; with 10 items
        // and 4 columns, index 8 plus 4 clamps to 9.
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.selectedIndex = this.selectedIndex + InventoryScreen.columns;
            if (this.selectedIndex > this.visibleCount - 1) {
                this.selectedIndex = this.visibleCount - 1;
            }
            this.updateSelection();
        }
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            this.selectedIndex = this.selectedIndex - InventoryScreen.columns;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            this.updateSelection();
        }
        // On the first touch frame the drag start is recorded. Afterwards the target is that start
        // plus xTouch minus yTouch, clamped to 0 through rows times 40 minus 40.
        if (GameCanvas.onTouch) {
            final int n = InventoryScreen.pageCount * 40;
            if (!InventoryScreen.dragging) {
                InventoryScreen.dragStartScroll = InventoryScreen.scrollOffset;
                InventoryScreen.dragging = true;
            }
            InventoryScreen.scrollTarget = InventoryScreen.dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (InventoryScreen.scrollTarget < 0) {
                InventoryScreen.scrollTarget = 0;
            }
            if (InventoryScreen.scrollTarget > n - 40) {
                InventoryScreen.scrollTarget = n - 40;
            }
        }
        // A click ends any drag, and it only counts as a tap when xTouch and yTouch differ by less
        // than 10 and the point lies inside the 160 by 80 grid area.
        if (GameCanvas.onClick) {
            final int listTop = this.listTop;
            final int listLeft = this.listLeft;
            InventoryScreen.dragging = false;
            int checkClick = -1;
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(listLeft, listTop + 20, 160, 80)) {
                // Row comes from the scrolled y and column from touchX. With cellSize 40, 4
                // columns and scrollTarget 0, a tap 50 px below the grid top and 90 px right of
                // its left edge gives 1*4 + 2 = 6.
                checkClick = (InventoryScreen.scrollTarget + GameCanvas.yTouch - listTop - 20) / InventoryScreen.cellSize * InventoryScreen.columns + (GameCanvas.touchX - listLeft - 8) / InventoryScreen.cellSize;
            }
            if (checkClick == -1) {
                return;
            }
            // Tapping the cell that is already selected runs its command before the selection is
            // refreshed.
            if (checkClick == this.selectedIndex && this.command != null) {
                this.command.action.execute();
            }
            this.selectedIndex = checkClick;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            if (this.selectedIndex > this.visibleItems.size() - 1) {
                this.selectedIndex = this.visibleItems.size() - 1;
            }
            this.updateSelection();
        }
    }

    @Override
    public final void paint(final Graphics graphics) {
        // Any exception while drawing is printed and swallowed, so the frame is simply cut short.
        try {
            super.paint(graphics);
            graphics.setColor(3832504);
            graphics.fillRoundRect(this.screenWidth / 2 - 85, this.listTop + 23, 170, 78, 6, 6);
            final int listTop = this.listTop;
            final int screenWidth = this.screenWidth;
            // Clips to the grid box and shifts up by scrollOffset, so rows scrolled out of the box
            // are not drawn.
            graphics.setClip(screenWidth / 2 - 80, listTop + 27, 170, 72);
            graphics.translate(0, -InventoryScreen.scrollOffset);
            graphics.setColor(16767817);
            int column = 0;
            int row = 0;
            int index = 0;
            while (index < this.visibleItems.size()) {
                final ItemData itemData2 = (ItemData)this.visibleItems.elementAt(index);
                final int cellX = column * InventoryScreen.cellSize + (screenWidth / 2 - 78) + InventoryScreen.offsetX;
                final int cellY = row * InventoryScreen.cellSize + (listTop + 29) + InventoryScreen.offsetY;
                // The highlight is filled before the icon, so it shows around and behind it.
                if (index == this.selectedIndex) {
                    graphics.fillRect(cellX - (GameCanvas.isTouch ? 12 : 2), cellY - (GameCanvas.isTouch ? 12 : 2), GameCanvas.isTouch ? 40 : 20, GameCanvas.isTouch ? 40 : 20);
                    if (!GameCanvas.isTouch) {
                        // Without touch, the target follows the highlighted cell: cellY minus
                        // (listTop + 49) equals row*20 - 20, which keeps one row above the
                        // selection visible.
                        InventoryScreen.scrollTarget = cellY - (listTop + 49);
                    }
                }
                // Equipped items get a filled 16 by 16 backing square under the icon.
                if (itemData2.equipped) {
                    graphics.setColor(5612786);
                    graphics.fillRect(cellX, cellY, 16, 16);
                }
                itemData2.draw(graphics, cellX, cellY, itemData2.useCount);
                ++column;
                if (column == InventoryScreen.columns) {
                    column = 0;
                    ++row;
                }
                ++index;
            }
            // Widens the clip again and subtracts the current translation, because translate adds
            // to any existing offset.
            graphics.setClip(0, 0, 1000, 1000);
            graphics.translate(0, -graphics.getTranslateY());
            final int detailY = listTop + 103;
            final int detailX = screenWidth / 2 - 85;
            final PlayerInfo myInfo = TerrainMidlet.myInfo;
            final String balanceText = Strings.getOwnerLabel() + ": " + myInfo.money + Strings.getCurrencySuffix() + "-" + myInfo.gems + Strings.getQuantitySuffix();
            final int stringWidth = TextRenderer.instance.stringWidth(this.nameText);
            final int stringWidth2 = TextRenderer.instance.stringWidth(this.infoText);
            // Text wider than 155 px bounces through the scroller over its excess width. Narrower
            // text keeps the scroller at its last position, which updateSelection resets for the
            // title.
            if (stringWidth > 155) {
                GameUtil.updateBouncer(this.titleScroller, stringWidth - 150);
            }
            if (stringWidth2 > 155) {
                GameUtil.updateBouncer(this.detailScroller, stringWidth2 - 150);
            }
            final int offset = this.titleScroller.position;
            final int offset2 = this.detailScroller.position;
            TextRenderer.instance.drawText(graphics, balanceText, this.screenWidth / 2, detailY - 1, 3);
            graphics.setColor(2378093);
            // Three bars 20 px apart are drawn behind the level, info and name lines drawn below.
            graphics.fillRoundRect(detailX, detailY + 14, 170, 16, 6, 6);
            graphics.fillRoundRect(detailX, detailY + 34, 170, 16, 6, 6);
            graphics.fillRoundRect(detailX, detailY + 54, 170, 16, 6, 6);
            graphics.setClip(detailX, detailY, 170, this.listHeight);
            TextRenderer.levelRenderer.drawText(graphics, this.levelText, detailX + 6, detailY + 15, 0);
            TextRenderer.textRenderer.drawText(graphics, this.infoText, detailX + 6 + offset2, detailY + 35, 0);
            TextRenderer.textRenderer.drawText(graphics, this.nameText, detailX + 6 + offset, detailY + 55, 0);
            this.drawFooter(graphics);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each tick moves scrollOffset by a quarter of the gap: (target - offset) << 2 is added to the
     * remainder, and remainder >> 4 is applied. For example, with offset 0 and target 100 the
     * offset becomes 25.
     */
    @Override
    public final void updateAnimation() {
        super.updateAnimation();
        // Eases the scroll position toward the target in 1/16 steps
        if (InventoryScreen.scrollOffset != InventoryScreen.scrollTarget) {
            InventoryScreen.scrollRemainder += (InventoryScreen.scrollVelocity = InventoryScreen.scrollTarget - InventoryScreen.scrollOffset << 2);
            InventoryScreen.scrollOffset += InventoryScreen.scrollRemainder >> 4;
            InventoryScreen.scrollRemainder &= 0xF;
        }
        // The upper clamp comes first, so when maxScroll is negative the lower clamp wins; for
        // example 3 touch items give maxScroll 40 - 70 = -30, and scrollOffset stays 0.
        if (InventoryScreen.scrollOffset > InventoryScreen.maxScroll) {
            InventoryScreen.scrollOffset = InventoryScreen.maxScroll;
        }
        if (InventoryScreen.scrollOffset < 0) {
            InventoryScreen.scrollOffset = 0;
        }
    }

    /**
     * Clears the previous item vector before adopting the new one and filtering it by the player's
     * type. At least one item must match, because element 0 is then read.
     */
    public final void setItems(final Vector allItems) {
        this.selectedIndex = 0;
        InventoryScreen.allItems.removeAllElements();
        InventoryScreen.allItems = allItems;
        this.visibleItems.removeAllElements();
        for (int i = 0; i < InventoryScreen.allItems.size(); ++i) {
            final ItemData itemData2 = (ItemData)InventoryScreen.allItems.elementAt(i);
            if (itemData2.kind == TerrainMidlet.myInfo.type) {
                this.visibleItems.addElement(itemData2);
            }
        }
        this.visibleCount = this.visibleItems.size();
        // Rounds up to whole rows; 10 items in 4 columns give 2 rows plus 1, and maxScroll becomes
        // 3*cellSize - 70.
        InventoryScreen.pageCount = this.visibleItems.size() / InventoryScreen.columns;
        if (this.visibleItems.size() % InventoryScreen.columns != 0) {
            ++InventoryScreen.pageCount;
        }
        InventoryScreen.maxScroll = InventoryScreen.pageCount * InventoryScreen.cellSize - 70;
        this.selectedItem = (ItemData)this.visibleItems.elementAt(this.selectedIndex);
        this.nameText = this.selectedItem.describeSecondaryStats();
        // Item details are built here separately from updateSelection, with a "(+n)" prefix shown
        // only when useCount is positive.
        if (this.selectedItem.useCount > 0) {
            this.levelText = "(+" + this.selectedItem.useCount + ") " + this.selectedItem.description;
        }
        else {
            this.levelText = this.selectedItem.description;
        }
        this.infoText = "Giá: " + this.selectedItem.sellPrice + Strings.getCurrencySuffix() + "(" + this.selectedItem.expiryDays + "ngày)";
    }

    static {
        InventoryScreen.allItems = new Vector();
        InventoryScreen.columns = 8;
        InventoryScreen.dragStartScroll = 0;
        InventoryScreen.dragging = false;
    }
}
