/*
 * Runs an event-shop screen that lays items out in a grid, tracks one selected item and a purchase
 * quantity, and shows the selected item's name, description and price below the grid. setItems
 * loads the list and sizes the grid, and onEnter resets the scroll and calls updateY. updateY
 * clears every item's quantity and flag and rebuilds the texts for the selected index. Each frame,
 * update reads keys and touches to move the selection or, while showQtyDialog is set, to change
 * the current item's quantity, and updateScroll eases the drawn offset drmax toward scrollTarget.
 * Grid geometry and scroll state sit in static fields shared by every instance.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen extends ItemShopScreen
{
    /**
     * Last vector given to setItems; visibleItems holds its elements in the same order, and touch
     * taps clamp the index against its size.
     */
    private static Vector sourceItems;
    /**
     * Items per grid row, also the step of the up and down keys: 4 on touch devices and 8
     * otherwise, set in the constructor.
     */
    private static int columns;
    /**
     * Number of grid rows, computed in setItems as items over columns rounded up, e.g. 10 items in
     * 4 columns give 3 rows.
     */
    private static int itemCount;
    /**
     * Cell pitch in pixels, used both across and down: 40 on touch and 20 otherwise.
     */
    private static int yspace;
    /**
     * Extra offset of every cell inside the grid, in pixels, together with dtop.
     */
    private static int dleft;
    private static int dtop;
    /**
     * Scroll offset the grid should reach; updateScroll moves drmax toward it.
     */
    private static int scrollTarget;
    /**
     * Scroll offset actually applied when painting the grid, held within 0..scrollLimit by
     * updateScroll.
     */
    private static int drmax;
    /**
     * Leftover of the easing step in sixteenths of a pixel, kept between frames.
     */
    private static int rmax;
    private static int rbien;
    /**
     * Largest drmax allowed, rows * yspace - 70, set in setItems.
     */
    private static int scrollLimit;
    /**
     * drmax captured on the first frame of a touch drag; the drag offset is added to it.
     */
    private static int dragStart;
    /**
     * Set on the first touch frame and cleared by the next click, so dragStart is captured once
     * per drag.
     */
    private static boolean dragging;
    public static ShopScreen instance;
    private int selectedIndex;
    private int pWidth;
    Vector visibleItems;
    /**
     * Item count that key navigation wraps on; it starts as the length of BattleScreen.itemData
     * divided by 16 and becomes the list size in setItems.
     */
    private int visibleCount;
    /**
     * Offset state that scrolls a selected name wider than its box; updateY puts its x back to 0.
     */
    private Rect bounce;
    Item selectedItem;
    private String selectedName;
    private String selectedDescription;
    private String selectedPriceText;
    /**
     * Quantity shown in the dialog and copied into the current item's quantity; updateY sets it
     * back to 1.
     */
    int purchaseQty;
    /**
     * While set, keys 4 and 6 change purchaseQty instead of moving the selection, and paint draws
     * the quantity dialog.
     */
    boolean showQtyDialog;
    /**
     * Extra cost in brackets with the currency unit, set only by updateY.
     */
    private String selectedPrice;
    /**
     * Event points shown under the grid while the dialog is closed.
     */
    public int totalPoints;
    
    /**
     * Centres a 170-pixel panel: uLeft is 85 left of the middle and uTop is 85 above the middle of
     * the height below the title bar, e.g. a width of 240 gives uLeft 35.
     */
    public ShopScreen() {
        this.pWidth = GameCanvas.wdith;
        this.visibleItems = new Vector();
        this.visibleCount = BattleScreen.itemData.length() / 16;
        this.bounce = new Rect(0, 1);
        this.selectedPriceText = this.selectedDescription = (this.selectedName = "");
        this.purchaseQty = 1;
        this.uLeft = this.pWidth / 2 - 85;
        this.uTop = (GameCanvas.hieght - GameScreen.titleHeight) / 2 - 85;
        this.ntop = 180;
        this.itemSubID = 4;
        this.itemtypeName = "Shop S\u1ef1 Ki\u1ec7n";
        this.initScreen();
        // Touch screens get fewer, larger cells: 4 columns of 40 pixels span 160 pixels, the same
        // as 8 columns of 20.
        if (GameCanvas.isTouch) {
            ShopScreen.columns = 4;
            ShopScreen.dleft = 9;
            ShopScreen.dtop = 5;
            ShopScreen.yspace = 40;
        }
        else {
            ShopScreen.columns = 8;
            ShopScreen.dleft = 0;
            ShopScreen.dtop = 0;
            ShopScreen.yspace = 20;
        }
    }
    
    /**
     * Returns true after blanking the selection, its texts and the left command when there are no
     * items, so callers can stop before reading an element.
     */
    private boolean clearIfEmpty() {
        if (!this.visibleItems.isEmpty()) {
            return false;
        }
        this.selectedItem = null;
        this.selectedPriceText = this.selectedDescription = (this.selectedName = "");
        this.left = null;
        return true;
    }
    
    /**
     * Sets the left command to the exchange action and the right one to the close action, both
     * bound to this screen.
     */
    private void Letf() {
        this.left = new MenuCommand("\u0110\u1ed5i", new ExchangeAction(this));
        this.right = new MenuCommand(Strings.getCloseLabel(), new ReleaseAction(this));
    }
    
    /**
     * Runs on every selection change; zeroing each item's quantity and selected flag first keeps a
     * quantity set for one item from carrying over to the next.
     */
    public void updateY() {
        this.purchaseQty = 1;
        for (int i = 0; i < this.visibleItems.size(); ++i) {
            final Item item = (Item) this.visibleItems.elementAt(i);
            item.quantity = 0L;
            item.selected = false;
        }
        if (this.clearIfEmpty()) {
            return;
        }
        this.selectedItem = (Item) this.visibleItems.elementAt(this.selectedIndex);
        this.selectedName = this.selectedItem.name;
        // A positive bonus prefixes the description, e.g. a bonus of 3 gives "(+3) " before it.
        if (this.selectedItem.bonusValue > 0) {
            final StringBuilder sb = new StringBuilder();
            sb.append("(+");
            sb.append(this.selectedItem.bonusValue);
            sb.append(") ");
            sb.append(this.selectedItem.description);
            this.selectedDescription = sb.toString();
        }
        else {
            this.selectedDescription = this.selectedItem.description;
        }
        final StringBuilder sb2 = new StringBuilder();
        sb2.append(this.selectedItem.points);
        sb2.append("\u0111i\u1ec3m");
        final String string = sb2.toString();
        String selectedPrice;
        // The bracketed extra cost is kept only when extraCost is above 0; selectedPriceText
        // itself carries just the points.
        if (this.selectedItem.extraCost <= 0) {
            selectedPrice = "";
        }
        else {
            final StringBuilder sb3 = new StringBuilder();
            sb3.append("(");
            sb3.append(this.selectedItem.extraCost);
            sb3.append(Strings.getCurrencyUnit());
            sb3.append(")");
            selectedPrice = sb3.toString();
        }
        this.selectedPrice = selectedPrice;
        final StringBuilder sb4 = new StringBuilder();
        sb4.append("Gi\u00e1 : ");
        sb4.append(string);
        this.selectedPriceText = sb4.toString();
        this.Letf();
        this.bounce.x = 0;
        // The scroll target is derived from a fixed 4 columns and a 40 row height, whatever the
        // current column count. It is capped at the last row, (rows - 1) * 40.
        ShopScreen.scrollTarget = this.selectedIndex / 4 * 40;
        if (ShopScreen.scrollTarget < 0) {
            ShopScreen.scrollTarget = 0;
        }
        if (ShopScreen.scrollTarget > ShopScreen.itemCount * 40 - 40) {
            ShopScreen.scrollTarget = ShopScreen.itemCount * 40 - 40;
        }
    }
    
    /**
     * Starts the panel one screen width to the left with a target offset of 0 so it slides in, and
     * keeps the previous screen to paint underneath.
     */
    @Override
    public final void onEnter(final GameScreen screen) {
        this.previousScreen = screen;
        this.offsetX = -GameCanvas.wdith;
        this.targetOffsetX = 0;
        super.reset();
        ShopScreen.scrollTarget = 0;
        this.Letf();
        this.updateY();
    }
    
    /** The event shop reads its keys in update, not through the item list's. */
    @Override
    public final void handleInput() {
    }

    @Override
    public final void update() {
        this.tick();
        int next;
        // The fire key or key-down code 2 runs the center command if one is set; the key flag is
        // cleared first so one press acts once.
        if (GameCanvas.inputKey[5] || GameScreen.isKeyDown((byte)2)) {
            GameCanvas.inputKey[5] = false;
            final MenuCommand center = this.center;
            if (center != null) {
                final Command action = center.action;
                if (action != null) {
                    action.perform();
                }
            }
        }
        // The left command fires on key 12 or key-down code 0, and only while keyReleased[5] is
        // false.
        if ((GameCanvas.inputKey[12] || GameScreen.isKeyDown((byte)0)) && !GameCanvas.keyReleased[5]) {
            GameCanvas.inputKey[12] = false;
            final MenuCommand left = this.left;
            if (left != null) {
                final Command action = left.action;
                if (action != null) {
                    action.perform();
                }
            }
        }
        // Key 12 is not read here: key 13 alone fires the right command, while key-down code 1
        // fires it only when keyReleased[5] is false.
        if (GameCanvas.inputKey[13] || (GameScreen.isKeyDown((byte)1) && !GameCanvas.keyReleased[5])) {
            GameCanvas.inputKey[13] = false;
            final MenuCommand right = this.right;
            if (right != null) {
                final Command action = right.action;
                if (action != null) {
                    action.perform();
                }
            }
        }
        if (this.showQtyDialog) {
            final Item selectedItem = this.currentItem();
            // With the dialog open, key 4 or a tap in the left 100 pixels of a 200-pixel-tall band
            // around the screen centre lowers the quantity, and key 6 or the right half raises it.
            if (GameCanvas.inputKey[4] || (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200))) {
                GameCanvas.inputKey[4] = false;
                this.purchaseQty = (next = this.purchaseQty - 1);
                // The quantity stops at 0 and the item loses its selected flag, e.g. from 1 a
                // single press leaves 0 and the item unmarked.
                if (next <= 0) {
                    selectedItem.selected = false;
                    this.purchaseQty = 0;
                }
                selectedItem.quantity = this.purchaseQty;
            }
            if (GameCanvas.inputKey[6] || (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200))) {
                GameCanvas.inputKey[6] = false;
                // Each press adds one and marks the item selected; for items of level 5 or below,
                // a press when the quantity is above 100 sets it to 100 instead.
                if (selectedItem.level > 5 || this.purchaseQty <= 100) {
                    ++this.purchaseQty;
                }
                else {
                    this.purchaseQty = 100;
                }
                selectedItem.quantity = this.purchaseQty;
                selectedItem.selected = true;
            }
        }
        else {
            // Left and right wrap around: left from 0 goes to visibleCount - 1, and right from the
            // last item goes back to 0.
            if (GameCanvas.inputKey[4]) {
                GameCanvas.inputKey[4] = false;
                this.selectedIndex = (next = this.selectedIndex - 1);
                if (next < 0) {
                    this.selectedIndex = this.visibleCount - 1;
                }
                this.updateY();
            }
            if (GameCanvas.inputKey[6]) {
                GameCanvas.inputKey[6] = false;
                this.selectedIndex = (next = this.selectedIndex + 1);
                if (next > this.visibleCount - 1) {
                    this.selectedIndex = 0;
                }
                this.updateY();
            }
            // Down moves one row and clamps at the last item, and up clamps at 0, e.g. with 8
            // columns and 10 items, down from 5 lands on 9, not 13.
            if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                this.selectedIndex = (next = this.selectedIndex + ShopScreen.columns);
                if (next > this.visibleCount - 1) {
                    this.selectedIndex = this.visibleCount - 1;
                }
                this.updateY();
            }
            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                this.selectedIndex = (next = this.selectedIndex - ShopScreen.columns);
                if (next < 0) {
                    this.selectedIndex = 0;
                }
                this.updateY();
            }
            // A touch drag sets scrollTarget to dragStart plus the touch offset, clamped to
            // 0..(rows - 1) * 40.
            if (GameCanvas.onTouch) {
                final int mX = ShopScreen.itemCount;
                if (!ShopScreen.dragging) {
                    ShopScreen.dragStart = ShopScreen.drmax;
                    ShopScreen.dragging = true;
                }
                ShopScreen.scrollTarget = ShopScreen.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (ShopScreen.scrollTarget < 0) {
                    ShopScreen.scrollTarget = 0;
                }
                if (ShopScreen.scrollTarget > mX * 40 - 40) {
                    ShopScreen.scrollTarget = mX * 40 - 40;
                }
            }
            if (GameCanvas.onClick) {
                final int top = this.uTop;
                final int left = this.uLeft;
                ShopScreen.dragging = false;
                int tapped;
                // Only a tap that moved less than 10 pixels inside the 160 by 80 grid area maps to
                // a cell: the scrolled y over yspace gives the row, times columns, plus the x
                // column; any other click returns without changing the selection.
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(left, top + 20, 160, 80)) {
                    tapped = (ShopScreen.scrollTarget + GameCanvas.yTouch - top - 20) / ShopScreen.yspace * ShopScreen.columns + (GameCanvas.touchX - left - 8) / ShopScreen.yspace;
                }
                else {
                    tapped = -1;
                }
                if (tapped == -1) {
                    return;
                }
                // Tapping the cell that is already selected performs the left command's action
                // before the selection is refreshed.
                if (tapped == this.selectedIndex && this.left != null) {
                    this.left.action.perform();
                }
                this.selectedIndex = tapped;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }
                if (this.selectedIndex > ShopScreen.sourceItems.size() - 1) {
                    this.selectedIndex = ShopScreen.sourceItems.size() - 1;
                }
                this.updateY();
            }
        }
    }
    
    /**
     * Paints the previous screen first, then this panel shifted by offsetX, so the slide-in shows
     * over it.
     */
    @Override
    public void paint(final Graphics gdxGraphics) {
        this.previousScreen.paint(gdxGraphics);
        gdxGraphics.translate(this.offsetX, 0);
        GameScreen.drawPanel(gdxGraphics, this.uTop, this.itemSubID, this.ntop, this.itemtypeName);
        gdxGraphics.setColor(3832504);
        gdxGraphics.fillRoundRect(this.pWidth / 2 - 85, this.uTop + 23, 170, 78, 6, 6);
        final int selectedIndex = this.selectedIndex;
        final int top = this.uTop;
        final int gridTop = top + 29;
        final int half = this.pWidth / 2;
        final int gridLeft = half - 78;
        // Clips to the grid box and shifts up by drmax, so the cells scroll inside the box.
        gdxGraphics.setClip(half - 80, top + 27, 170, 72);
        gdxGraphics.translate(0, -ShopScreen.drmax);
        gdxGraphics.setColor(16767817);
        int column = 0;
        int row = 0;
        // Cells fill row by row, wrapping after columns items, e.g. with 4 columns of 40 pixels,
        // item 5 sits at column 1, row 1, 40 pixels right of and 40 below the first cell.
        for (int i = 0; i < this.visibleItems.size(); ++i) {
            final Item item = (Item) this.visibleItems.elementAt(i);
            final int cellX = column * ShopScreen.yspace + gridLeft + ShopScreen.dleft;
            final int cellY = ShopScreen.yspace * row + gridTop + ShopScreen.dtop;
            // The highlight is 40 pixels square starting 12 up and left of the cell on touch, and
            // 20 pixels square starting 2 up and left otherwise; without touch, scrollTarget
            // follows the selected cell, and once drmax reaches it that cell sits 20 pixels below
            // the grid top.
            if (i == selectedIndex) {
                final boolean isTouch = GameCanvas.isTouch;
                final int highlightX = cellX - (isTouch ? 12 : 2);
                final int highlightY = cellY - (isTouch ? 12 : 2);
                final int highlightWidth = isTouch ? 40 : 20;
                final int highlightHeight = isTouch ? 40 : 20;
                gdxGraphics.fillRect(highlightX, highlightY, highlightWidth, highlightHeight);
                if (!GameCanvas.isTouch) {
                    ShopScreen.scrollTarget = cellY - (top + 49);
                }
            }
            // Items marked for purchase get a 16-pixel square under their slot.
            if (item.selected) {
                gdxGraphics.setColor(5612786);
                gdxGraphics.fillRect(cellX, cellY, 16, 16);
            }
            item.drawSlot(gdxGraphics, cellX, cellY, item.bonusValue);
            column = ++column;
            if (column == ShopScreen.columns) {
                row = ++row;
                column = 0;
            }
        }
        gdxGraphics.setClip(0, 0, 1000, 1000);
        // Lifts the grid clip and undoes the vertical translation; the horizontal offsetX shift
        // stays for the text boxes.
        gdxGraphics.translate(0, -gdxGraphics.getTranslateY());
        final int uTop = this.uTop;
        final int centerX = this.pWidth / 2;
        final int boxLeft = centerX - 85;
        final String pointsText = "\u0110i\u1ec3m s\u1ef1 ki\u1ec7n:" + this.totalPoints;
        final int nameWidth = TextRenderer.fontCentered.getStringWidth(this.selectedName);
        // A name wider than 155 pixels has bounce stepped across nameWidth - 150 pixels each
        // frame, and the name is drawn shifted by bounce.x inside the clipped box.
        if (nameWidth > 155) {
            GameUtil.bounceStep(this.bounce, nameWidth - 150);
        }
        final int x = this.bounce.x;
        this.renderBase(gdxGraphics);
        if (!this.showQtyDialog) {
            TextRenderer.fontCentered.drawText(gdxGraphics, pointsText, this.pWidth / 2, uTop + 102, 3);
        }
        gdxGraphics.setColor(2378093);
        gdxGraphics.fillRoundRect(boxLeft, uTop + 117, 170, 16, 6, 6);
        gdxGraphics.fillRoundRect(boxLeft, uTop + 137, 170, 16, 6, 6);
        gdxGraphics.fillRoundRect(boxLeft, uTop + 157, 170, 16, 6, 6);
        TextRenderer.fontPrimary.drawText(gdxGraphics, this.selectedDescription, centerX - 79, uTop + 118, 0);
        TextRenderer.fontSecondary.drawText(gdxGraphics, this.selectedPriceText, centerX - 79, uTop + 138, 0);
        gdxGraphics.setClip(boxLeft, uTop + 103, 170, this.ntop);
        TextRenderer.fontSecondary.drawText(gdxGraphics, this.selectedName, centerX - 79 + x, uTop + 158, 0);
        if (this.showQtyDialog) {
            final int dialogCenterX = GameCanvas.wdith / 2;
            final int dialogCenterY = GameCanvas.hieght / 2;
            GameScreen.drawDialogBox(dialogCenterX - 75, dialogCenterY - 30, 150, 60, gdxGraphics);
            TextRenderer.fontCentered.drawText(gdxGraphics, Strings.getQuantityTitle(), GameCanvas.hw, dialogCenterY - 15, 2);
            final TextRenderer fontCentered = TextRenderer.fontCentered;
            final StringBuilder sb = new StringBuilder();
            sb.append(this.purchaseQty);
            sb.append(" ");
            sb.append(Strings.getQuantityUnit());
            fontCentered.drawText(gdxGraphics, sb.toString(), dialogCenterX, dialogCenterY + 3, 2);
            // arrows on both sides of the quantity, swaying with the game tick
            final Image leftArrow = MapScreen.tileIcons[3];
            // The left arrow draws the region with transform 4 and the right one with transform 7;
            // both sway by gameTick % 3 pixels.
            gdxGraphics.drawRegion(leftArrow, 0, 0, 13, 11, 4, dialogCenterX - 40 + GameCanvas.gameTick % 3, dialogCenterY + 5, 0);
            final Image rightArrow = MapScreen.tileIcons[3];
            gdxGraphics.drawRegion(rightArrow, 0, 0, 13, 11, 7, dialogCenterX + 30 - GameCanvas.gameTick % 3, dialogCenterY + 5, 0);
        }
    }
    
    /**
     * Each call adds four times the remaining distance to the sixteenths in rmax, moves drmax by
     * the whole pixels and keeps the rest, e.g. from 0 toward 40, rbien is 160, so drmax moves 10
     * and rmax keeps 0: each step covers a quarter of what remains.
     */
    @Override
    public final void updateScroll() {
        super.updateScroll();
        // ease the scroll position toward the target, keeping the fractional part in rmax
        if (ShopScreen.drmax != ShopScreen.scrollTarget) {
            ShopScreen.rbien = ShopScreen.scrollTarget - ShopScreen.drmax << 2;
            ShopScreen.rmax += ShopScreen.rbien;
            ShopScreen.drmax += ShopScreen.rmax >> 4;
            ShopScreen.rmax &= 0xF;
        }
        // The upper clamp runs before the lower one, so when a short list makes scrollLimit
        // negative, drmax ends at 0.
        if (ShopScreen.drmax > ShopScreen.scrollLimit) {
            ShopScreen.drmax = ShopScreen.scrollLimit;
        }
        if (ShopScreen.drmax < 0) {
            ShopScreen.drmax = 0;
        }
    }
    
    @Override
    public final void setIconById(final long id, final Image icon) {
        for (int i = 0; i < this.visibleItems.size(); ++i) {
            final Item item = (Item) this.visibleItems.elementAt(i);
            if (item.id == id) {
                item.icon = icon;
            }
        }
    }
    
    @Override
    public final void setItems(final Vector vector) {
        this.selectedIndex = 0;
        ShopScreen.sourceItems.removeAllElements();
        ShopScreen.sourceItems = vector;
        this.visibleItems.removeAllElements();
        for (int i = 0; i < ShopScreen.sourceItems.size(); ++i) {
            this.visibleItems.addElement((Item) ShopScreen.sourceItems.elementAt(i));
        }
        this.visibleCount = this.visibleItems.size();
        // Rows round up, e.g. 9 items in 8 columns give 1 then 2 rows, so with 20-pixel cells
        // scrollLimit is 40 - 70 = -30 and the grid never scrolls.
        ShopScreen.itemCount = this.visibleItems.size() / ShopScreen.columns;
        if (this.visibleCount % ShopScreen.columns != 0) {
            ++ShopScreen.itemCount;
        }
        ShopScreen.scrollLimit = ShopScreen.itemCount * ShopScreen.yspace - 70;
        // An empty vector leaves nothing selected and blank texts. Unlike updateY, this price
        // text always shows the extraCost bracket, even when it is 0.
        if (this.clearIfEmpty()) {
            return;
        }
        this.selectedItem = (Item) this.visibleItems.elementAt(this.selectedIndex);
        this.selectedName = this.selectedItem.name;
        if (this.selectedItem.bonusValue > 0) {
            final StringBuilder sb = new StringBuilder();
            sb.append("(+");
            sb.append(this.selectedItem.bonusValue);
            sb.append(") ");
            sb.append(this.selectedItem.description);
            this.selectedDescription = sb.toString();
        }
        else {
            this.selectedDescription = this.selectedItem.description;
        }
        final StringBuilder sb2 = new StringBuilder();
        sb2.append(this.selectedItem.points);
        sb2.append("\u0111i\u1ec3m");
        final String string = sb2.toString();
        final StringBuilder sb3 = new StringBuilder();
        sb3.append("Gi\u00e1 : ");
        sb3.append(string);
        sb3.append("(");
        sb3.append(this.selectedItem.extraCost);
        sb3.append(Strings.getCurrencyUnit());
        sb3.append(")");
        this.selectedPriceText = sb3.toString();
    }
    
    @Override
    public final Item currentItem() {
        return (Item) this.visibleItems.elementAt(this.selectedIndex);
    }
    
    static {
        ShopScreen.sourceItems = new Vector();
        // Columns start at 8 until a constructor sets them for the device.
        ShopScreen.columns = 8;
        ShopScreen.dragStart = 0;
        ShopScreen.dragging = false;
    }

    /** The amount the exchange key sends. */
    int amount;

    /** The exchange is for the selected item (its id goes out, as game0's and game1's exchanges send it). */
    final Item getSelectedPlayer() {
        return this.currentItem();
    }
}
