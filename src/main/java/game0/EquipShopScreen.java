/*
 * Runs a shop screen that shows the player's items as a scrollable grid of icons, with a text
 * panel for the selected item below it. setItems keeps only the items whose iconType matches the
 * player's slot, then works out the row count and the scroll limit. update moves the selection by
 * key or by touch and calls refreshSelection, which rebuilds the text lines, picks the left soft
 * command and sets the target scroll. tick eases the drawn offset toward that target, and paint
 * draws the grid shifted by that offset, then the balance and detail text. All scroll and layout
 * state is static, so every instance shares it.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EquipShopScreen extends BaseScreen {

    /**
     * Element of visibleItems at selectedIndex; setItems sets it to null when no item matches the
     * player's slot.
     */
    ItemData selectedItem;
    int quantity;
    int pendingAction;
    /**
     * Filtered view of items that drives selection, painting and the clamp on tapped indices.
     */
    private Vector visibleItems;
    /**
     * Upper bound for key navigation; the constructor sets it from inventoryData.size() / 16, and
     * setItems replaces it with the visible count.
     */
    private int itemCount;
    private int selectedIndex;
    private String title = "";
    private String detailLine1 = "";
    private String detailLine2 = "";
    public static EquipShopScreen instance;
    private static int pageCount;
    /**
     * Replaced as a whole by each setItems call.
     */
    private static Vector items = new Vector();
    /**
     * Set in the constructor: 4 columns of 40 px on touch devices, otherwise 8 columns of 20 px,
     * so a row is 160 px wide either way.
     */
    private static int columns;
    private static int cellSize;

    /**
     * Target vertical scroll in pixels, written by refreshSelection, by touch drags and by paint
     * in key mode; tick moves scrollPos toward it.
     */
    public static int scrollY;
    public static int offsetX;
    public static int offsetY;

    /**
     * Offset the grid is actually translated by; scrollFrac keeps the sub-pixel remainder in
     * sixteenths between ticks.
     */
    private static int scrollPos;
    private static int scrollFrac;

    private static int scrollSpeed;

    /**
     * Upper clamp for scrollPos, computed in setItems.
     */
    private static int maxScroll;

    /**
     * scrollPos captured when a drag begins; dragging stays true until a click ends the gesture.
     */
    private static int dragStart = 0;
    private static boolean dragging;
    private int width;
    /**
     * The x of each Point is added to the text's x when drawing, so text wider than the panel can
     * slide.
     */
    private Point titleScroll;
    private Point detailScroll;

      static {

        dragging = false;
        columns = 8;

      }


    public EquipShopScreen() {
        this.quantity = 1;
        this.pendingAction = -1;
        this.width = GameCanvas.wdith;

        this.visibleItems = new Vector();
        this.itemCount = GameScreen.inventoryData.size() / 16;

        this.titleScroll = new Point(0, 1);
        this.detailScroll = new Point(0, 1);

        super.rightCommand = new MenuCommand(Strings.backLabel(), new CommandListener(this));
        this.panelX = GameCanvas.wdith / 2 - 85;
        this.panelY = (GameCanvas.hieght - Screen.height) / 2 - 85;
        this.panelHeight = 180;
        this.margin = 4;
        this.caption = Strings.screenCaption();

        setupLayout();

        // These statics override the static initializer for every later instance.
        if (GameCanvas.isTouch) {
            columns = 4;
            offsetX = 9;
            offsetY = 5;
            cellSize = 40;
        } else {
            columns = 8;
            offsetX = 0;
            offsetY = 0;
            cellSize = 20;
        }
    }

    /**
     * Offers a two-option menu when both count and rank are set, only the second option when rank
     * is -1 and count is set, and the first option otherwise, including when nothing is selected.
     */
    private void updateCommand() {
        MenuCommand scrollup = new MenuCommand(Strings.firstOptionLabel(), new QuantityPrompt(this, 0));
        MenuCommand scrollup2 = new MenuCommand(Strings.secondOptionLabel(), new QuantityPrompt(this, 1));
        MenuCommand scrollup3 = new MenuCommand("Menu", new ShowTwoOptionsAction(scrollup, scrollup2));
        ItemData item = this.selectedItem;
        if (item != null) {
            if ((item.count != -1) && (item.rank != -1)) {
                super.leftCommand = scrollup3;
                return ;
            }

            if ((item.rank == -1) && (item.count != -1)) {
                super.leftCommand = scrollup2;
                return ;
            }
        }

        super.leftCommand = scrollup;
    }

    private void refreshSelection() {
        if (this.visibleItems.isEmpty()) {
            super.leftCommand = null;
            return;
        }
        this.selectedItem = ((ItemData) this.visibleItems.elementAt(this.selectedIndex));
        this.title = this.selectedItem.getName();
        this.detailLine1 = (this.selectedItem.description + " (lvl " + this.selectedItem.type + ")");
        // With rank 500 and count 3 this gives "500<unit>-3<unit2>"; with rank -1 the dash is
        // dropped, leaving "3<unit2>".
        String separator = this.selectedItem.rank == -1 ? "" : "-";
        String secondaryText = separator + this.selectedItem.count + Strings.secondCurrencyUnit();
        if (this.selectedItem.count == -1) {
            secondaryText = "";
        }

        String primaryText = this.selectedItem.rank + Strings.currencyUnit();
        if (this.selectedItem.rank == -1) {
            primaryText = "";
        }
        String expiryText = "";
        if (this.selectedItem.expiry >= 0) {
            expiryText = "(" + this.selectedItem.expiry + Strings.durationUnit() + ")";
        }
        this.detailLine2 = (Strings.priceLabel() + ": " + primaryText + secondaryText + expiryText);

        // Runs after selectedItem is assigned, because updateCommand reads it.
        updateCommand();
        this.titleScroll.x = 0;
        // For index 5 this gives 5 / 4 * 40 = 40; the cap of 5 * 40 - 40 = 160 leaves it at 40.
        scrollY = (this.selectedIndex / 4 * 40);
        if (scrollY < 0) {
            scrollY = 0;
        }

        if (scrollY > this.selectedIndex * 40 - 40) {
            scrollY = this.selectedIndex * 40 - 40;
        }
    }

    @Override
    public final void onShow(Screen screen) {
        super.onShow(screen);
        scrollY = 0;
        // refreshSelection runs last, so with an empty list it clears the left command that
        // updateCommand just set.
        updateCommand();
        refreshSelection();
    }

    @Override
    public final void update() {
        super.update();
        // Key 4 steps back one cell and wraps to the last item.
        if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            this.selectedIndex -= 1;
            if (this.selectedIndex < 0) {
                this.selectedIndex = (this.itemCount - 1);
            }
            refreshSelection();
        }

        // Key 6 steps forward one cell and wraps to index 0.
        if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            this.selectedIndex += 1;
            if (this.selectedIndex > this.itemCount - 1) {
                this.selectedIndex = 0;
            }
            refreshSelection();
        }

        // Key 8 jumps down one row and stops at the last item rather than wrapping.
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.selectedIndex += columns;
            if (this.selectedIndex > this.itemCount - 1) {
                this.selectedIndex = (this.itemCount - 1);
            }
            refreshSelection();
        }

        // Key 2 jumps up one row and stops at index 0.
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            this.selectedIndex -= columns;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            refreshSelection();
        }

        if (GameCanvas.onTouch) {

            // Only the first frame of a touch records the start, so the drag is measured from
            // where the grid was when the finger went down.
            if (!dragging) {
                dragStart = scrollPos;
                dragging = true;
            }
            // Moving the finger 30 px up from its start gives scrollY = dragStart + 30, so the
            // content follows the finger.
            scrollY = (dragStart + (GameCanvas.touchStartY - GameCanvas.yTouch));

            if (scrollY < 0) {
                scrollY = 0;
            }
            // The limit uses 40 px rows, which match cellSize only in touch layout.
            if (scrollY > pageCount * 40 - 40) {
                scrollY = pageCount * 40 - 40;
            }

        }

        if (GameCanvas.onClick) {
            dragging = false;
            int tapped = -1;
            // A tap counts only when the finger moved less than 10 px vertically and landed in the
            // grid area. Example with cellSize 40, 4 columns and scrollPos 0: a tap at panelY +
            // 70, panelX + 90 gives row 50 / 40 = 1 and column 82 / 40 = 2, so index 6.
            if ((Math.abs(GameCanvas.touchStartY - GameCanvas.yTouch) < 10) && (GameCanvas.checkClick(this.panelX, this.panelY + 20, 160, 80))) {
                tapped = (scrollPos + GameCanvas.yTouch - this.panelY - 20) / cellSize * columns + (GameCanvas.touchX - this.panelX - 8) / cellSize;
            }

            // Ending a drag outside the grid leaves the selection as it was.
            if (tapped == -1) {
                return;
            }

            // tapping the already selected cell fires the current command
            if (tapped == this.selectedIndex && super.leftCommand != null) {
                ((MenuCommand) super.leftCommand).action.run();
            }

            this.selectedIndex = tapped;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            // Clamped against the filtered visibleItems list, so an index past the shown items
            // stops on the last one.
            if (this.selectedIndex > this.visibleItems.size() - 1) {
                this.selectedIndex = (this.visibleItems.size() - 1);
            }
            refreshSelection();
        }
    }

    @Override
    public final void paint(Graphics g) {
        try {
            super.paint(g);
            g.setColor(3832504);
            g.fillRoundRect(this.width / 2 - 85, this.panelY + 23, 170, 78, 6, 6);
            int gridTop = this.panelY + 29;
            int gridLeft = this.width / 2 - 78;
            g.setClip(this.width / 2 - 80, this.panelY + 27, 170, 72);
            // Shifting the origin by scrollPos scrolls the whole grid, and the clip hides rows
            // outside the window.
            g.translate(0, -scrollPos);
            g.setColor(16767817);

            int index = 0;
            int column = 0;
            int row = 0;

            while (index < this.visibleItems.size()) {
                ItemData item = (ItemData) this.visibleItems.elementAt(index);
                int cellX = cellSize * column + gridLeft + offsetX;
                int cellY = cellSize * row + gridTop + offsetY;
                // The highlight square is 40 px on touch and 20 px otherwise, drawn under the
                // icon.
                if (index == this.selectedIndex) {

                    g.fillRect(GameCanvas.isTouch ? cellX - 12 : cellX - 2, GameCanvas.isTouch ? cellY - 12 : cellY - 2, GameCanvas.isTouch ? 40 : 20, GameCanvas.isTouch ? 40 : 20);
                    if (!GameCanvas.isTouch) {
                        // In key mode the selected row decides the scroll: cellY minus (panelY +
                        // 49) equals row * 20 - 20, so row 0 gives -20, which tick clamps to 0.
                        scrollY = (cellY - (this.panelY + 49));
                    }
                }
                if (item.locked) {
                    g.setColor(5612786);
                    g.fillRect(cellX, cellY, 16, 16);
                }

                item.draw(g, cellX, cellY, item.selected);

                // Wraps to the next row after the column count is reached.
                column++;
                if (column == columns) {
                    row++;
                    column = 0;
                }

                index++;
            }

            // Lifts the grid clip and returns the origin to 0 so the text panel is drawn in screen
            // coordinates.
            g.setClip(0, 0, 1000, 1000);
            g.translate(0, -g.getTranslateY());

            int textTop = this.panelY + 103;
            int textLeft = this.width / 2 - 85;

            PlayerInfo info = TerrainMidlet.myInfo;

            String s = Strings.balanceLabel() + ": " + info.coins + Strings.currencyUnit() + "-" + info.gold + Strings.secondCurrencyUnit();

            int titleWidth = TextRenderer.fontNormal.getWidth(this.title);
            int detailWidth = TextRenderer.fontNormal.getWidth(this.detailLine2);

            // Text over 155 px gets its overflow past 150 px passed to GameUtil.scrollText, and
            // the resulting x offset is used below.
            if (titleWidth > 155) {
                GameUtil.scrollText(this.titleScroll, titleWidth - 150);
            }
            if (detailWidth > 155) {
                GameUtil.scrollText(this.detailScroll, detailWidth - 150);
            }

            int titleOffset = this.titleScroll.x;
            int detailOffset = this.detailScroll.x;

            TextRenderer.fontNormal.drawString(g, s, this.width / 2, this.panelY + 102, 3);
            g.setColor(2378093);
            // Three background bars for the detail line, the price line and the title.
            g.fillRoundRect(textLeft, this.panelY + 117, 170, 16, 6, 6);
            g.fillRoundRect(textLeft, this.panelY + 137, 170, 16, 6, 6);
            g.fillRoundRect(textLeft, this.panelY + 157, 170, 16, 6, 6);

            g.setClip(textLeft, textTop, 170, this.panelHeight);

            TextRenderer.fontBold.drawString(g, this.detailLine1, this.width / 2 - 79, this.panelY + 118, 0);
            TextRenderer.fontSmall.drawString(g, this.detailLine2, this.width / 2 - 79 + detailOffset, this.panelY + 138, 0);
            TextRenderer.fontSmall.drawString(g, this.title, this.width / 2 - 79 + titleOffset, this.panelY + 158, 0);
            drawSoftKeys(g);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void tick() {
        super.tick();
        // ease the scroll position toward the target in 1/16 steps
        if (scrollPos != scrollY) {
            // Adds four times the gap in sixteenths, so each tick covers about a quarter of it: a
            // gap of 40 gives 160 >> 4 = 10 px, with remainder 0.
            scrollSpeed = (scrollY - scrollPos) << 2;
            int frac = scrollFrac + scrollSpeed;
            scrollPos += (frac >> 4);
            scrollFrac = frac & 15;
        }
        // The zero clamp runs second, so when maxScroll is negative (a single row) scrollPos
        // settles at 0.
        if (scrollPos > maxScroll) {
            scrollPos = maxScroll;
        }
        if (scrollPos < 0) {
            scrollPos = 0;
        }
    }

    public final void setItems(Vector vector) {
        // Resets the selection, since the new list may be shorter than the old one.
        this.selectedIndex = 0;
        items.removeAllElements();
        items = vector;
        visibleItems.removeAllElements();
        ItemData item;
        for (int i = 0; i < items.size(); i++) {
            item = (ItemData) items.elementAt(i);
            // Only items whose iconType equals the player's slot are shown and counted.
            if (item.iconType == TerrainMidlet.myInfo.slot) {
                visibleItems.addElement(item);
            }
        }

        this.itemCount = visibleItems.size();

        // Rounds the row count up: 10 items in 4 columns give 2 + 1 = 3 rows.
        pageCount = (visibleItems.size() / columns);
        if (visibleItems.size() % columns != 0) {
            pageCount += 1;
        }
        // With 3 rows of 40 px this gives 120 - 70 = 50; the 70 is the height of the visible grid
        // window.
        maxScroll = (pageCount * cellSize - 70);
        // When no item matches the player's category, visibleItems is empty and nothing is selected.
        if (this.visibleItems.isEmpty()) {
            this.selectedItem = null;
            return;
        }
        this.selectedItem = ((ItemData) this.visibleItems.elementAt(this.selectedIndex));
        this.title = this.selectedItem.getName();

        // A positive selected value is shown as a "(+n)" prefix before the description.
        if (this.selectedItem.selected > 0) {
            this.detailLine1 = ("(+" + this.selectedItem.selected + ") " + this.selectedItem.description);
        } else {
            this.detailLine1 = this.selectedItem.description;
        }

        // Uses a simpler price line than refreshSelection, with no second amount, and the expiry
        // is always shown.
        this.detailLine2 = ("Giá: " + this.selectedItem.rank + Strings.currencyUnit() + "(" + this.selectedItem.expiry + "ngày)");
    }

    public int sortMode;
    public int defaultIndex;
    public void setupLayout() {
    }
    /** Draws this screen's own soft keys over the panel (the screen behind drew its own). */
    public void drawSoftKeys(Graphics g) {
        paintBase(g);
    }
    public static int subMenuIndex;
    public static int subMenuOffsetX;
    public static int subMenuOffsetY;
    public int panelX;
    public int panelY;
    public int margin;
}
