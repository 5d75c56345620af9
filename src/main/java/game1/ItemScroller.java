/*
 * Lays out item type icons in a fixed-column grid with one selected index, moves that index by
 * keys, drags and taps, and draws the grid with the selected cell highlighted. Each instance keeps
 * its own target scrollY, but the drawn offset scrollPos is static, so all scrollers share it, and
 * updateScroll eases it toward the caller's target. draw records where the grid was drawn and
 * handleInput maps taps against that spot, so a grid must be drawn before taps on it can hit.
 */
package game1;

import javax.microedition.lcdui.Graphics;

public final class ItemScroller
{
    private int[] items;

    public int selected;

    private int cellPadding;
    private int offset;
    private int columns;
    private int rowCount;
    private int scrollWindow;

    public int gridWidth;

    private int viewHeight;
    private int cellSize;
    private int cellStride;
    private int itemCount;

    private boolean scrollable;

    private int iconInset;


    private int dragStart;
    private boolean dragging;

    public int scrollY;

    /**
     * Shared by every instance: draw translates by it and updateScroll moves it.
     */
    private static int scrollPos;
    /**
     * The low four bits carried between easing steps, so small gaps still close.
     */
    private static int scrollRemainder;
    private static int scrollDelta;

    private int lastX, lastY;


    /**
     * Touch cells are 37 pixels with 4 pixels of padding, so 4 columns and 2 rows give gridWidth
     * 164 and viewHeight 82 - 2 = 80; keypad cells are 16, so 6 columns by 3 rows give 120 by 60.
     */
    public ItemScroller(int[] items, int columns, int visibleRows) {
        this.iconInset = 4;
        this.dragStart = 0;
        this.dragging = false;
        this.items = items;
        this.cellPadding = 4;
        this.itemCount = items.length;
        this.offset = this.cellPadding / 2;

        if (!GameCanvas.isTouch){
            this.cellSize = 16;
            this.iconInset = 0;
        }else{
            this.cellSize = 37;
            this.iconInset = 9;
        }
        this.cellStride = this.cellPadding + this.cellSize;
        this.columns = columns;
        this.rowCount = items.length / columns;



        if (items.length % columns != 0){
            this.rowCount = rowCount+ 1;
        }

        this.gridWidth = columns * (this.cellPadding + cellSize);
        this.viewHeight = visibleRows * (this.cellPadding + this.cellSize);
        if (GameCanvas.isTouch) viewHeight-=2;
        // Two rows tall.
        this.scrollWindow = (this.cellPadding + this.cellSize) << 1;
        this.scrollable = true;
    }

    public final void handleInput(){
        int selectionStep;
        int gridHeight;
        int previousSelected;

        if (GameCanvas.inputKey[2])
        {
            BaseScreen.inputkeyUpHandle=false;
            // Up and down move a whole row and stop at the first or last item; left and right move
            // one cell and wrap around the ends.
            this.selected = this.selected - columns;

            if (this.selected < 0){
                this.selected = 0;
            }
            clampScroll();
        }
        if (GameCanvas.inputKey[8])
        {
            BaseScreen.inputkeyDownHandle=false;
            this.selected = this.selected + columns;

            if (this.selected > this.items.length - 1){
                this.selected = this.items.length - 1;
            }

            clampScroll();
        }

        if (GameCanvas.inputKey[4])
        {
            BaseScreen.inputkeyLeftHandle=false;
            this.selected = this.selected - 1;

            if (this.selected < 0){
                this.selected = this.items.length - 1;
            }
            clampScroll();
        }
        if (GameCanvas.inputKey[6])
        {
            BaseScreen.inputkeyRightHandle=false;
            this.selected = this.selected + 1;

            if (this.selected > this.items.length - 1){
                this.selected = 0;
            }
            clampScroll();
        }

        // On keypad builds the target follows the selected row: gridHeight is that row's top, and
        // the target moves only when the row lies above the drawn position or more than two rows
        // below it.
        if (!GameCanvas.isTouch && this.scrollable)
        {
            selectionStep = this.cellPadding + this.cellSize;
            gridHeight    = this.selected / this.columns * selectionStep;
            if (gridHeight > scrollPos + this.scrollWindow)
            {
                this.scrollY = gridHeight - this.scrollWindow;
            }
            else if (gridHeight < scrollPos)
            {
                this.scrollY = gridHeight;
            }
        }


        int selectionStep2 = this.cellPadding + 37;

        if (GameCanvas.onTouch)
        {
            if (!this.dragging)
            {
                this.dragStart = scrollPos;
                this.dragging = true;
            }

            // The drag target is the shared position at drag start plus xTouch minus yTouch; with
            // 4 rows of 41 pixels and an 80-pixel view it is capped at 84.
            this.scrollY = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);

            // The lower limit keeps the last row at the bottom of the view; with fewer rows than
            // the view holds the zero clamp below wins.
            if (this.scrollY > this.rowCount * selectionStep2 - this.viewHeight)
            {
                this.scrollY = this.rowCount * selectionStep2 - this.viewHeight;
            }
            if (this.scrollY < 0){
                this.scrollY = 0;
            }
        }

        if (GameCanvas.onClick)
        {
            this.dragging = false;

            // A tap counts only when xTouch and yTouch differ by under 10 and it lands inside the
            // grid as last drawn; lastY 100, yTouch 150, scrollY 0 and offset 2 give (50 - 2) /
            // 41, row 1.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(this.lastX, this.lastY, this.gridWidth, this.viewHeight))
            {
                int y = this.scrollY + (GameCanvas.yTouch - this.lastY) - this.offset;
                y /= selectionStep2;

                int x = GameCanvas.touchX - this.lastX - this.offset;
                x /= selectionStep2;

                previousSelected = this.selected;
                this.selected = (y * this.columns + x);

                // tapping the already selected cell triggers the screen's command
                if (this.selected == previousSelected)
                {
                    if (GameCanvas.cScreen == BetScreen.instance && BetScreen.instance.primaryCommand != null)
                    {
                        BetScreen.instance.primaryCommand.action.run();
                    }

                    if (GameCanvas.cScreen == BoardRoomScreen.instance && BoardRoomScreen.instance.secondaryCommand != null)
                    {
                        BoardRoomScreen.instance.secondaryCommand.action.run();
                    }
                }

                // Clamping comes after the same-cell check, so a tap past the last item still ends
                // on the last one.
                if (this.selected < 0){
                    this.selected = 0;
                }

                if (this.selected > this.items.length - 1){
                    this.selected = this.items.length - 1;
                }
            }
        }
    }

    /**
     * counts needs an entry for each item, and a negative count draws no number; translating by
     * -scrollPos moves every row up by the shared offset.
     */
    public final void draw(int x, int y, Graphics g, int[] counts)
    {
        int cellStep;
        int vertical;
        int remaining;

        this.lastX = x;
        this.lastY = y;

        if (this.scrollable)
        {
            g.setClip(x - 2, y - 2, this.gridWidth + 4, 18 + this.viewHeight);
            g.setColor(0x3F6C9B);
            g.fillRoundRect((x - 2), (y - 2), (this.gridWidth + 4), (6 + this.viewHeight), 6, 7);
            g.translate(0, -scrollPos);
        }

        // Highlight colour
        g.setColor(GameCanvas.isTouch
            ? 0xFFDB49
            : (GameCanvas.gameTick % 5 <= 2 ? 0x000000 : 0xFFFFFF));
        // Touch uses the fixed 37-pixel cell plus padding, the same step handleInput uses to map
        // taps back to cells.
        cellStep = (GameCanvas.isTouch ? 37 + cellPadding : cellStride);
        vertical    = 0;
        remaining = 0;
        for (int idx = 0; idx < this.itemCount; idx++)
        {
            int cellX = x + remaining * cellStep + offset;
            int cellY = y + vertical * cellStep + offset;

            if (this.selected == idx)
            {
                int highlightX = cellX - (GameCanvas.isTouch
                    ? 2
                    : 1);
                int highlightY = cellY - (GameCanvas.isTouch
                    ? 2
                    : 1);
                g.fillRect(highlightX, highlightY, offset + cellSize, offset + cellSize);
            }

            // Set after the highlight and in translated coordinates, hence y + scrollPos, so icons
            // outside the visible rows are cut off.
            g.setClip(x, y + scrollPos, gridWidth, viewHeight);

            UnitType.drawIcon(g, (long) this.items[idx], cellX + iconInset, cellY + iconInset);

            int count = counts[idx];
            if (count >= 0 && idx <= counts.length - 1)
            {
                TextRenderer textRenderer = TextRenderer.instance;
                String countText = String.valueOf(count);
                int countX = cellX + 9 + iconInset;
                textRenderer.drawText(g, countText, countX, cellY + 10 + iconInset, 0);
            }

            remaining++;
            if (remaining > this.columns - 1)
            {
                vertical++;

                remaining = 0;
            }
        }

        // Undoes the translation and restores a full-screen clip for whatever draws next.
        if (this.scrollable)
        {
            g.translate(0, scrollPos);
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        }
    }

    /**
     * The gap is scaled by 4 and the low four bits are kept, so each call moves about a quarter of
     * the gap: a target of 100 from 0 gives 25, then 43, then 58.
     */
    public final void updateScroll(){
        int diff;

        // eases the shared scroll position towards the target in 1/16 steps
        if (this.scrollable && scrollPos != this.scrollY)
        {
            diff = this.scrollY - scrollPos << 2;
            scrollDelta = diff;

            diff += scrollRemainder;
            scrollPos += diff >> 4;
            scrollRemainder = diff & 0xF;
        }
    }
    /**
     * Sets the target from the selected row, taking 4 items per row and 40 pixels per row, caps it
     * at (selected - 1) * 40 and floors it at 0: selected 9 gives 80, selected 1 gives 0.
     */
    public void clampScroll(){
        this.scrollY =this.selected/4*(45-5);
        if (scrollY>(this.selected)* (45-5)-(45-5)) scrollY=(this.selected)*(45-5)-(45-5);
        if (scrollY<0) scrollY=0;
    }
}
