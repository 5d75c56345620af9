/*
 * Keeps a selection and a vertical scroll for a grid of item icons, with a count drawn on each
 * cell. update moves the selection from keys or taps and sets scrollOffset as a target.
 * smoothScroll eases the static scrollPosition toward that target, and render draws the grid
 * shifted by scrollPosition. render stores the grid origin that update's tap hit test reads, so
 * taps are tested against the last rendered position. scrollPosition and its remainder are static,
 * so all instances share one scroll.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class ItemScroller {
    private int[] items;
    public int selected;
    private int margin;
    private int inset;
    private int columns;
    private int rowCount;
    private int viewHeight;
    public int gridWidth;
    private int scrollRange;
    private int cellSize;
    private int cellStep;
    private int itemCount;
    private int labelOffset;
    private boolean scrollable;
    private int dragStartScroll;
    public int scrollOffset;
    private boolean dragging;
    private int originX;
    private int originY;
    private static int scrollPosition;
    /**
     * Sub-pixel fraction carried between smoothScroll calls, in sixteenths of a pixel.
     */
    private static int scrollRemainder;
    private static int scrollDelta;

    public ItemScroller(int[] items, int columns, int visibleRows) {
        super();
        this.margin = this.labelOffset = 4;
        this.dragStartScroll = 0;
        this.dragging = false;
        this.items = items;
        this.margin = 4;
        this.itemCount = items.length;
        this.inset = 4 / 2;
        // Touch screens use 37-pixel cells with icons inset by 9; key input uses 16-pixel cells.
        if (!GameCanvas.isTouch) {
            this.cellSize = 16;
            this.labelOffset = 0;
        } else {
            this.cellSize = 37;
            this.labelOffset = 9;
        }

        this.cellStep = this.margin + this.cellSize;
        this.columns = columns;
        // Rows are rounded up: 10 items in 4 columns give 2 here, then 3 below.
        this.rowCount = items.length / columns;
        if (items.length % columns != 0) {
            ++this.rowCount;
        }

        this.gridWidth = columns * (this.margin + this.cellSize);
        this.viewHeight = visibleRows * (this.margin + this.cellSize);
        if (GameCanvas.isTouch) {
            this.viewHeight -= 2;
        }

        // Two rows of slack: with keys, the scroll only moves once the selected row sits more than
        // this below it.
        this.scrollRange = (this.margin + this.cellSize) * 2;
        this.scrollable = true;
    }

    /**
     * Up and down move a whole row and stop at the ends; left and right step one item and wrap, so
     * left from 0 among 10 items gives 9. Each clears the matching held flag in GameScreen.
     */
    public final void update() {
        if (GameCanvas.inputKey[2]) { // up
            GameScreen.upHeld = false;
            this.selected -= this.columns;
            if (this.selected < 0) {
                this.selected = 0;
            }

            this.scrollToSelected();
        }

        if (GameCanvas.inputKey[8]) { // down
            GameScreen.downHeld = false;
            this.selected += this.columns;
            if (this.selected > this.items.length - 1) {
                this.selected = this.items.length - 1;
            }

            this.scrollToSelected();
        }

        if (GameCanvas.inputKey[4]) { // left
            GameScreen.leftHeld = false;
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.items.length - 1;
            }

            this.scrollToSelected();
        }

        if (GameCanvas.inputKey[6]) { // right
            GameScreen.rightHeld = false;
            ++this.selected;
            if (this.selected > this.items.length - 1) {
                this.selected = 0;
            }

            this.scrollToSelected();
        }

        if (!GameCanvas.isTouch && this.scrollable) {
            // Top pixel of the selected row: with 4 columns and a 20-pixel step, index 13 is row 3
            // at 60, and with scrollPosition 0 and range 40 the target becomes 20.
            int selectedY = this.selected / this.columns * (this.margin + this.cellSize);
            if (selectedY > scrollPosition + this.scrollRange) {
                this.scrollOffset = selectedY - this.scrollRange;
            } else if (selectedY < scrollPosition) {
                this.scrollOffset = selectedY;
            }
        }

        // Touch pitch: the 4-pixel margin plus a 37-pixel cell, 41 in all.
        int pitch = this.margin + 37;
        if (GameCanvas.onTouch) {
            if (!this.dragging) {
                // Records the scroll at the start of a drag so later moves are measured from it.
                this.dragStartScroll = scrollPosition;
                this.dragging = true;
            }

            this.scrollOffset = this.dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }

            // Caps the scroll so the last row ends at the bottom of the view; if the content is
            // shorter than the view, the cap is raised to zero.
            if (this.scrollOffset > this.rowCount * pitch - this.viewHeight) {
                this.scrollOffset = Math.max(0, this.rowCount * pitch - this.viewHeight);
            }
        }

        if (GameCanvas.onClick) {
            this.dragging = false;
            // Selects only when xTouch and yTouch differ by under 10 and the click lands inside
            // the grid rectangle.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10
                    && GameCanvas.checkClick(this.originX, this.originY, this.gridWidth, this.viewHeight)) {
                // Row from the scrolled y and column from pointerX, each less the inset and
                // divided by 41: scroll 0, y 50 and x 90 past the origin give row 1 and column 2,
                // index 6 with 4 columns.
                int index = (this.scrollOffset + GameCanvas.yTouch - this.originY - this.inset) / pitch * this.columns + (GameCanvas.pointerX - this.originX - this.inset) / pitch;
                // tapping the cell that is already selected triggers the screen's command
                if (index == this.selected) {
                    if (GameCanvas.cScreen == BattleItemShopScreen.instance && BattleItemShopScreen.instance.centerCommand != null) {
                        BattleItemShopScreen.instance.centerCommand.action.execute();
                    }
                    if (GameCanvas.cScreen == MapScreen.instance && MapScreen.instance.leftCommand != null) {
                        MapScreen.instance.leftCommand.action.execute();
                    }
                }

                // An index past either end, such as a tap below the last item, is clamped into
                // range.
                this.selected = index;
                if (this.selected < 0) {
                    this.selected = 0;
                }

                if (this.selected > this.items.length - 1) {
                    this.selected = this.items.length - 1;
                }
            }
        }

    }

    /**
     * counts holds the number drawn on each cell; a negative count shows no number.
     */
    public final void render(int x, int y, Graphics g, int[] counts) {
        this.originX = x;
        this.originY = y;
        if (this.scrollable) {
            int clipX = x - 2;
            int clipY = y - 2;
            // Clip and rounded background cover the viewport plus a 2-pixel border; the content is
            // then shifted up by the shared scroll.
            g.setClip(clipX, clipY, this.gridWidth + 4, this.viewHeight + 12 + 6);
            g.setColor(0x3F6C9B);
            g.fillRoundRect(clipX, clipY, this.gridWidth + 4, this.viewHeight + 6, 6, 7);
            g.translate(0, -scrollPosition);
        }

        // The highlight is fixed on touch; with keys it blinks, one color while gameTick mod 5 is
        // 0 to 2 and the other for 3 and 4.
        g.setColor(GameCanvas.isTouch ? 16767817 : (GameCanvas.gameTick % 5 <= 2 ? 0 : 16777215));
        int pitch = GameCanvas.isTouch ? this.margin + 37 : this.cellStep;
        int column = 0;
        int row = 0;

        for (int index = 0; index < this.itemCount; ++index) {
            int cellX = x + column * pitch + this.inset;
            int cellY = y + row * pitch + this.inset;
            if (this.selected == index) {
                g.fillRect(GameCanvas.isTouch ? cellX - 2 : cellX - 1, GameCanvas.isTouch ? cellY - 2 : cellY - 1, this.cellSize + this.inset, this.cellSize + this.inset);
            }

            // The clip is in shifted coordinates, so adding scrollPosition keeps it on the visible
            // window.
            g.setClip(x, scrollPosition + y, this.gridWidth, this.viewHeight);
            Unit.drawIconAt(g, this.items[index], cellX + this.labelOffset, cellY + this.labelOffset);
            int quant = counts[index];
            if (quant >= 0 && index <= counts.length - 1) {
                TextRenderer.normal.drawText(g, String.valueOf(quant), cellX + 9 + this.labelOffset, cellY + 10 + this.labelOffset, 0);
            }

            // Wraps to the next row after the last column.
            if (++column > this.columns - 1) {
                ++row;
                column = 0;
            }
        }

        // Undoes the shift and resets the clip to the full screen for later drawing.
        if (this.scrollable) {
            g.translate(0, scrollPosition);
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        }

    }

    /**
     * Moves a quarter of the remaining gap on each call and keeps sub-pixel fractions in the low 4
     * bits: a target of 80 from 0 gives delta 320 and a step of 20; the next call steps 15 more,
     * to 35.
     */
    public final void smoothScroll() {
        if (this.scrollable && scrollPosition != this.scrollOffset) {
            scrollDelta = this.scrollOffset - scrollPosition << 2;
            scrollRemainder += scrollDelta;
            scrollPosition += scrollRemainder >> 4;
            scrollRemainder &= 15;
        }

    }

    /**
     * Uses fixed 4 items and 40 pixels per row: index 9 gives 80, which is under the cap of
     * 9*40-40=320, so it stays 80.
     */
    public void scrollToSelected() {
        this.scrollOffset = this.selected / 4 * 40;
        if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
        }

        if (this.scrollOffset > this.selected * 40 - 40) {
            this.scrollOffset = Math.max(0, this.selected * 40 - 40);
        }

    }
}
