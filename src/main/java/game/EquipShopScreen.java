/*
 * Shows a scrollable grid of equipment items filtered to the player's category, with text rows
 * describing the selected item. setItems filters the incoming list into visibleItems and derives
 * the row count and the scroll limit. Keypad and touch input in update5 move selectedIndex and
 * call updateSelection, which rebuilds the description strings and the center command. update
 * eases scrollPos toward the target scrollY, and paint draws the grid shifted by scrollPos. Grid
 * geometry (columns, cellSize, offsets) is static and is set by the constructor for touch or
 * keypad devices.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EquipShopScreen extends AnimatedScreen {
    static int cellOffsetX, cellOffsetY;

    public static EquipShopScreen instance;
    /**
     * Static, so it is shared by every instance; setItems clears the old vector's elements and
     * then replaces it.
     */
    private static Vector items = new Vector();
    /**
     * Cells per grid row: 4 on touch devices and 8 otherwise. It is used for row steps, for
     * tap-to-index mapping and for wrapping while painting.
     */
    private static int columns = 8;
    /**
     * Number of grid rows needed for visibleItems, rounded up; for example 10 items in 4 columns
     * give 3.
     */
    private static int pageCount = 0;
    private static int cellSize = 0;
    public static int offsetX = 0;
    public static int offsetY = 0;
    /**
     * Target scroll offset in pixels. scrollPos is the offset actually drawn, and update moves it
     * toward this value.
     */
    public static int scrollY = 0;
    private static int scrollPos = 0;
    private static int scrollFraction = 0;    //remainder of the smoothed scroll step, in sixteenths (0–15)
    private static int scrollVelocity = 0;
    /**
     * Upper bound for scrollPos, computed in setItems as pageCount * cellSize - 70.
     */
    private static int maxScroll = 0;
    /**
     * scrollPos captured when a drag begins, so the drag distance is added to a fixed base.
     */
    private static int dragStartScroll = 0;
    private static boolean dragging = false;
    private int selectedIndex;
    private int screenWidth = GameCanvas.wdith;
    private Vector visibleItems = new Vector();
    /**
     * Initial bound for keypad wrapping. setItems overwrites it with the filtered item count.
     */
    private int visibleCount = GameState.subMenuIndexD.getHeight() / 16;
    /**
     * The x field of each box holds the horizontal shift for scrolling text that is too long to
     * fit.
     */
    private Box nameBox = new Box(0, 1);
    private Box infoBox = new Box(0, 1);
    EquipItem selectedItem;
    private String selectedName = "";
    private String selectedDetail = "";
    private String selectedSummary = "";
    int mode = 1;
    int lastIndex = -1;

    /**
     * Here x serves as the panel's top edge and width as the left edge used for tap hit tests in
     * update5.
     */
    public EquipShopScreen() {
        rightCommand = new MenuItem(Strings.getSelectText(), new CommandAction(this));
        width = GameCanvas.wdith / 2 - 85;
        x = (GameCanvas.hieght - BaseScreen.height) / 2 - 85;
        row = 180;
        this.lines = 4;
        this.message = Strings.getDetailsText();
        this.updateLayout();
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
     * Both minLevel and maxStack set gives a menu offering use and drop. Only minLevel set gives
     * drop alone. Every other case, including no selection, gives use.
     */
    private void buildCommands() {
        final MenuItem useCmd = new MenuItem(Strings.getUseText(), new ShopCommand(this, 0));
        final MenuItem deleteCmd = new MenuItem(Strings.getDropText(), new ShopCommand(this, 1));
        final MenuItem options = new MenuItem("Menu", new CommandMenuAction(useCmd, deleteCmd));
        if (this.selectedItem != null) {
            if (this.selectedItem.minLevel != -1 && this.selectedItem.maxStack != -1) {
                this.centerCommand = options;
                return;
            }
            if (this.selectedItem.maxStack == -1 && this.selectedItem.minLevel != -1) {
                this.centerCommand = deleteCmd;
                return;
            }
        }
        this.centerCommand = useCmd;
    }

    /**
     * Requires selectedIndex to be inside visibleItems. Example summary: maxStack 50 and minLevel
     * 3 give the stats label, then 50, the separator, "-3" and the unit. With maxStack -1 the
     * hyphen and the price part are dropped, and a negative expiryDays omits the days part.
     */
    private void updateSelection() {
        if (this.visibleItems.isEmpty()) {
            this.selectedItem = null;
            this.buildCommands();
            return;
        }
        this.selectedItem = (EquipItem) this.visibleItems.elementAt(this.selectedIndex);
        this.selectedName = this.selectedItem.describeBonuses();
        this.selectedDetail = this.selectedItem.description + " (lvl " + this.selectedItem.quality + ")";
        String temp1 = "";
        if (this.selectedItem.minLevel != -1) {
            temp1 = temp1 + ((this.selectedItem.maxStack == -1) ? "" : "-") + this.selectedItem.minLevel + Strings.getUnitSuffix();
        }

        String temp2 = "";
        if (this.selectedItem.maxStack != -1) {
            temp2 = temp2 + this.selectedItem.maxStack + Strings.getSeparator();
        }

        String temp3 = "";
        if (this.selectedItem.expiryDays >= 0) {
            temp3 = "(" + this.selectedItem.expiryDays + Strings.getDayUnit() + ")";
        }

        this.selectedSummary = Strings.getStatsText() + ": " + temp2 + temp1 + temp3;
        this.buildCommands();
        this.nameBox.x = 0;
        // Row times 40, assuming 4 cells per row; index 9 gives 80, and the cap below (320) leaves
        // it. For index 0 the cap gives -40, and update still keeps scrollPos at 0 or above.
        scrollY = this.selectedIndex / 4 * 40;
        if (scrollY < 0) {
            scrollY = 0;
        }
        if (scrollY > this.selectedIndex * 40 - 40) {
            scrollY = this.selectedIndex * 40 - 40;
        }

    }

    @Override
    public final void enter(BaseScreen previous) {
        // Resets the scroll target, then refreshes the commands and the selection for the current
        // index.
        super.enter(previous);
        scrollY = 0;
        this.buildCommands();
        this.updateSelection();
    }

    @Override
    public final void update5() {
        super.update5();
        // keypad 4/6 step one cell, 8/2 step one row
        if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            --this.selectedIndex;
            // Stepping left from the first cell wraps to the last one.
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.visibleCount - 1;
            }

            this.updateSelection();
        }
        if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            ++this.selectedIndex;
            // Stepping right from the last cell wraps to the first one.
            if (this.selectedIndex > this.visibleCount - 1) {
                this.selectedIndex = 0;
            }

            this.updateSelection();
        }
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.selectedIndex += columns;
            // Moving down a row clamps at the last cell instead of wrapping.
            if (this.selectedIndex > this.visibleCount - 1) {
                this.selectedIndex = this.visibleCount - 1;
            }

            this.updateSelection();
        }
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            this.selectedIndex -= columns;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }

            this.updateSelection();
        }
        // While the touch is held, scrollY follows the drag offset from the scrollPos saved at
        // drag start, clamped to 0..pageCount*40-40; for example 3 rows allow at most 80.
        if (GameCanvas.onTouch) {
            int pagesCal = pageCount;
            if (!dragging) {
                dragStartScroll = scrollPos;
                dragging = true;
            }

            scrollY = dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollY < 0) {
                scrollY = 0;
            }

            if (scrollY > pagesCal * 40 - 40) {
                scrollY = pagesCal * 40 - 40;
            }
        }

        // On release the drag ends. A tap counts only if it moved under 10 px and lies inside the
        // 160x80 grid area 20 px below the top. Example with cellSize 40, 4 columns and scrollY 0:
        // a tap 50 px into the grid and 90 px right of left+8 gives row 1 and column 2, which is
        // index 6.
        if (GameCanvas.onClick) {
            int top = x;
            int left = width;
            dragging = false;
            int tappedIndex;
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(left, top + 20, 160, 80)) {
                int columnOffset = GameCanvas.touchX - left - 8;
                tappedIndex = (scrollY + GameCanvas.yTouch - top - 20) / cellSize;
                tappedIndex = tappedIndex * columns + columnOffset / cellSize;
            } else {
                tappedIndex = -1;
            }

            if (tappedIndex != -1) {
                // Tapping the cell that is already selected runs the center command before the
                // selection is reassigned.
                if (tappedIndex == this.selectedIndex && this.centerCommand != null) {
                    this.centerCommand.action.execute();
                }
                this.selectedIndex = tappedIndex;
                // Clamped so that elementAt in updateSelection stays within visibleItems.
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }

                if (this.selectedIndex > this.visibleItems.size() - 1) {
                    this.selectedIndex = this.visibleItems.size() - 1;
                }

                this.updateSelection();
            }
        }

    }

    @Override
    public final void paint(Graphics g) {
        try {
            super.paint(g);
            g.setColor(3832504);
            g.fillRoundRect(this.screenWidth / 2 - 85, this.x + 23, 170, 78, 6, 6);
            int selected = this.selectedIndex;
            int gridTop = this.x + 29;
            int gridLeft = this.screenWidth / 2 - 78;
            // The clip limits drawing to the grid panel, and the translation by -scrollPos makes
            // the grid scroll.
            g.setClip(this.screenWidth / 2 - 80, this.x + 27, 170, 72);
            g.translate(0, -scrollPos);
            g.setColor(16767817);
            int gridRow = 0;
            int gridCol = 0;
            for (int i = 0; i < this.visibleItems.size(); ++i) {
                EquipItem item = (EquipItem) this.visibleItems.elementAt(i);
                int cell = cellSize;
                int cellX = gridCol * cell + gridLeft + offsetX;
                int cellY = cell * gridRow + gridTop + offsetY;
                if (i == selected) {
                    // The highlight square behind the selected cell is 40 px on touch devices and
                    // 20 px otherwise.
                    g.fillRect(cellX - (GameCanvas.isTouch ? 12 : 2), cellY - (GameCanvas.isTouch ? 12 : 2), GameCanvas.isTouch ? 40 : 20, GameCanvas.isTouch ? 40 : 20);
                    if (!GameCanvas.isTouch) {
                        // On keypad devices the scroll target is taken from where the selected
                        // cell is drawn, so the view follows the selection.
                        scrollY = cellY - (this.x + 49);
                    }
                }

                // Equipped items get a 16x16 colored backdrop under their icon.
                if (item.equipped) {
                    g.setColor(5612786);
                    g.fillRect(cellX, cellY, 16, 16);
                }

                item.drawWithCount(g, cellX, cellY, item.count);
                ++gridCol;
                // After columns cells the next cell starts a new row.
                if (gridCol == columns) {
                    ++gridRow;
                    gridCol = 0;
                }
            }

            // Resets the clip, and the translate call cancels the current vertical offset so the
            // text panel is not scrolled.
            g.setClip(0, 0, 1000, 1000);
            g.translate(0, -g.getTranslateY());
            int textTop = this.x + 103;
            int boxLeft = this.screenWidth / 2 - 85;
            PlayerInfo info = TerrainMidlet.myInfo;
            String levelLabel = Strings.getLevelText();
            String levelLine = levelLabel + ": " + info.money + Strings.getSeparator() + "-" + info.gold + Strings.getUnitSuffix();
            int nameWidth = TextRenderer.main.measure(this.selectedName);
            int summaryWidth = TextRenderer.main.measure(this.selectedSummary);
            // Text wider than 155 px is bounced through its box's x over a range of width minus
            // 150; the shift is added to the text's x below.
            if (nameWidth > 155) {
                GameUtils.bounce(this.nameBox, nameWidth - 150);
            }
            if (summaryWidth > 155) {
                GameUtils.bounce(this.infoBox, summaryWidth - 150);
            }
            int nameShift = this.nameBox.x;
            int summaryShift = this.infoBox.x;
            TextRenderer.main.draw(g, levelLine, this.screenWidth / 2, this.x + 102, 3);
            g.setColor(2378093);
            g.fillRoundRect(boxLeft, this.x + 117, 170, 16, 6, 6);
            g.fillRoundRect(boxLeft, this.x + 137, 170, 16, 6, 6);
            g.fillRoundRect(boxLeft, this.x + 157, 170, 16, 6, 6);
            // Clips the three text rows to the 170 px panel.
            g.setClip(boxLeft, textTop, 170, this.row);
            TextRenderer.title.draw(g, this.selectedDetail, this.screenWidth / 2 - 79, this.x + 118, 0);
            TextRenderer.info.draw(g, this.selectedSummary, this.screenWidth / 2 - 79 + summaryShift, this.x + 138, 0);
            TextRenderer.info.draw(g, this.selectedName, this.screenWidth / 2 - 79 + nameShift, this.x + 158, 0);
            this.paintBase(g);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void update() {
        super.update();
        if (scrollPos != scrollY) {
            // The remaining distance times 4, in sixteenths of a pixel. Whole pixels (>>4) are
            // applied and the remainder is kept, so each tick covers about a quarter of the gap.
            // Example: a gap of 40 gives 160, so the position moves 10 and the fraction is 0.
            scrollVelocity = scrollY - scrollPos << 2;
            scrollFraction += scrollVelocity;
            scrollPos += scrollFraction >> 4;
            scrollFraction &= 15;
        }

        // The max clamp runs first, so when maxScroll is negative (a short list) scrollPos still
        // ends at 0; with one row and cellSize 40, maxScroll is -30.
        if (scrollPos > maxScroll) {
            scrollPos = maxScroll;
        }

        if (scrollPos < 0) {
            scrollPos = 0;
        }

    }

    public final void setItems(Vector newItems) {
        this.selectedIndex = 0;
        items.removeAllElements();
        items = newItems;
        this.visibleItems.removeAllElements();

        // Keeps only items whose category equals the player's category.
        for (int i = 0; i < items.size(); ++i) {
            EquipItem item = (EquipItem) items.elementAt(i);
            if (item.category == TerrainMidlet.myInfo.category) {
                this.visibleItems.addElement(item);
            }
        }

        this.visibleCount = this.visibleItems.size();
        // Ceiling division: the remainder check adds a row for a partly filled last row.
        pageCount = this.visibleItems.size() / columns;
        if (this.visibleItems.size() % columns != 0) {
            ++pageCount;
        }

        maxScroll = pageCount * cellSize - 70;
        newItems = this.visibleItems;
        // If no item matches the player's category the filtered list is empty and nothing is
        // selected.
        if (newItems.isEmpty()) {
            this.selectedItem = null;
            this.selectedName = "";
            this.selectedDetail = "";
            this.selectedSummary = "";
            return;
        }
        // selectedIndex was reset to 0, so this is the first filtered item.
        EquipItem first = (EquipItem) newItems.elementAt(this.selectedIndex);
        this.selectedItem = first;
        this.selectedName = first.describeBonuses();
        // A positive count is shown as a "(+n)" prefix on the description.
        if (this.selectedItem.count > 0) {
            this.selectedDetail = "(+" + this.selectedItem.count + ") " + this.selectedItem.description;
        } else {
            this.selectedDetail = this.selectedItem.description;
        }

        // Unlike updateSelection, this summary always shows maxStack and expiryDays after a fixed
        // label.
        this.selectedSummary = "Giá: " + this.selectedItem.maxStack + Strings.getSeparator() + "(" + this.selectedItem.expiryDays + "ngày)";
    }
}
