/*
 * Lays out an int array of item kinds as a grid of square cells, moves a selection through it by
 * key or tap, and draws it with a number per cell. update() reads GameCanvas key and touch flags
 * to change selected and scrollTarget. animate() eases the scroll position toward scrollTarget.
 * paint() draws at that offset and records the origin that later update() calls use for tap hit
 * tests. Because the scroll position and its fraction are static, all grid instances share one
 * scroll offset.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public final class ItemGridView {
    /**
     * Pixel offset that paint() translates by and animate() moves; static, so it is shared by
     * every instance.
     */
    private static int scrollPos;
    /**
     * Low four bits left over from animate()'s divide by 16, carried to the next frame so small
     * distances still add up.
     */
    private static int scrollFrac;
    private static int scrollDelta;

    private int[] items;
    /**
     * Index into items; update() keeps it within 0..items.length-1.
     */
    public int selected;
    private int gap;
    private int pad;
    private int columns;
    private int rows;
    /**
     * Two pitches; on key devices the selected row may sit this far below the scroll position
     * before the view follows.
     */
    private int scrollMargin;
    public int gridWidth;
    private int viewHeight;
    private int cellSize;
    /**
     * Cell size plus gap, the pitch between cells on key devices.
     */
    private int stride;
    private int count;
    private boolean scrollable;
    /**
     * Inset of icon and number inside a cell: 9 on touch, 0 otherwise.
     */
    private int textOffset;
    /**
     * Scroll position when the current touch drag began.
     */
    private int dragStart;
    private boolean dragging;
    public int scrollTarget;
    /**
     * Where the grid was last painted; update() maps taps against it, so taps only hit correctly
     * after a paint.
     */
    private int originX;
    private int originY;

    /**
     * columnCount must be nonzero, or the row division throws ArithmeticException.
     */
    public ItemGridView(int[] itemArray, int columnCount, int visibleRows) {
        this.textOffset = 4;
        this.dragStart = 0;
        this.dragging = false;

        this.items = itemArray;
        this.gap = 4;
        this.count = itemArray.length;
        this.pad = this.gap / 2;

        if (GameCanvas.isTouch) {
            this.cellSize = 37;
            this.textOffset = 9;
        } else {
            this.cellSize = 16;
            this.textOffset = 0;
        }

        int cell = this.cellSize + this.gap;
        this.stride = cell;
        this.columns = columnCount;

        // Ceiling division: 10 items in 4 columns give 2 full rows plus a partial one, so 3 rows.
        this.rows = itemArray.length / columnCount;
        if (itemArray.length % columnCount != 0) {
            this.rows++;
        }

        // Touch example: 4 columns at a 41-pixel pitch give 164 wide; 2 visible rows give 82,
        // trimmed to 80 below.
        this.gridWidth = columnCount * cell;
        this.viewHeight = visibleRows * cell;

        if (GameCanvas.isTouch) {
            this.viewHeight -= 2;
        }

        this.scrollMargin = cell << 1;
        this.scrollable = true;
    }

    /**
     * Each key flag is cleared once read, so one press moves once. Keys 2 and 8 move by a whole
     * row and stop at the ends; keys 4 and 6 move one cell and wrap around.
     */
    public final void update() {
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            // With 6 columns, selected 3 minus 6 gives -3, which is clamped to 0 rather than
            // wrapped.
            this.selected -= this.columns;
            if (this.selected < 0) {
                this.selected = 0;
            }
            clampScroll();
        }
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.selected += this.columns;
            if (this.selected > this.items.length - 1) {
                this.selected = this.items.length - 1;
            }
            clampScroll();
        }
        if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            this.selected -= 1;
            if (this.selected < 0) {
                this.selected = this.items.length - 1;
            }
            clampScroll();
        }
        if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            this.selected += 1;
            if (this.selected > this.items.length - 1) {
                this.selected = 0;
            }
            clampScroll();
        }

        // Key example with pitch 20 and 6 columns: selected 18 is row 3, so offset is 60. With the
        // scroll at 0 and a margin of 40, 60 > 40 and the target becomes 20.
        if (!GameCanvas.isTouch && this.scrollable) {
            int offset = (this.selected / this.columns) * (this.gap + this.cellSize);
            if (offset > scrollPos + this.scrollMargin) {
                this.scrollTarget = offset - this.scrollMargin;
            } else if (offset < scrollPos) {
                this.scrollTarget = offset;
            }
        }

        // Touch rows use the 37-pixel touch cell plus the gap, whatever cellSize holds.
        int rowHeight = this.gap + 37;
        // While a finger is down, the target is the drag-start scroll plus how far the finger
        // moved up. It is held between 0 and the content height minus the view, e.g. 3 rows × 41 −
        // 80 = 43.
        if (GameCanvas.onTouch) {
            if (!this.dragging) {
                this.dragStart = scrollPos;
                this.dragging = true;
            }
            this.scrollTarget = this.dragStart + (GameCanvas.touchStartY - GameCanvas.yTouch);
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
            if (this.scrollTarget > this.rows * rowHeight - this.viewHeight) {
                this.scrollTarget = this.rows * rowHeight - this.viewHeight;
            }
        }

        // On release, a tap counts only if the finger moved under 10 pixels vertically and landed
        // inside the last painted grid.
        if (GameCanvas.onClick) {
            this.dragging = false;
            if (Math.abs(GameCanvas.touchStartY - GameCanvas.yTouch) < 10
                    && GameCanvas.checkClick(this.originX, this.originY, this.gridWidth, this.viewHeight)) {
                // col holds the tapped row and colIndex the cell index. Example: origin 0, pad 2,
                // touch at x 90 and localY 50, with 4 columns: 88/41 = 2, 48/41 = 1, so the index
                // is 6.
                int localY = this.scrollTarget + GameCanvas.yTouch - this.originY;
                int col = (localY - this.pad) / rowHeight;
                int colIndex = ((GameCanvas.touchX - this.originX - this.pad) / rowHeight)
                        + col * this.columns;
                // tapping the already selected cell triggers the screen's command
                if (colIndex == this.selected) {
                    if (GameCanvas.cScreen == SpinScreen.instance
                            && SpinScreen.instance.centerCommand != null) {
                        SpinScreen.instance.centerCommand.action.run();
                    }
                    if (GameCanvas.cScreen == RoomScreen.instance
                            && RoomScreen.instance.leftCommand != null) {
                        RoomScreen.instance.leftCommand.action.run();
                    }
                }
                // Clamping means a tap on empty cells past the last item selects the last item.
                this.selected = colIndex;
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
     * counts is indexed in step with items; a negative count hides that cell's number.
     */
    public final void paint(int x, int y, Graphics g, int[] counts) {
        this.originX = x;
        this.originY = y;

        // Scrollable grids get a rounded background and are shifted up by the scroll offset; the
        // shift and clip are undone after the loop.
        if (this.scrollable) {
            g.setClip(x - 2, y - 2, this.gridWidth + 4, this.viewHeight + 18);
            g.setColor(0x3F6C9B);
            g.fillRoundRect(x - 2, y - 2, this.gridWidth + 4, this.viewHeight + 6, 6, 7);
            g.translate(0, -scrollPos);
        }

        // On key devices the highlight blinks: gameTick % 5 values 0 to 2 draw black and values 3
        // and 4 draw white.
        if (GameCanvas.isTouch) {
            g.setColor(0xFFDB49);
        } else if (GameCanvas.gameTick % 5 <= 2) {
            g.setColor(0x000000);
        } else {
            g.setColor(0xFFFFFF);
        }

        int step = GameCanvas.isTouch ? (this.gap + 37) : this.stride;
        int col = 0;
        int row = 0;

        for (int i = 0; i < this.count; i++) {
            int cellX = x + col * step + this.pad;
            int cellY = y + row * step + this.pad;

            if (this.selected == i) {
                int borderX = GameCanvas.isTouch ? (cellX - 2) : (cellX - 1);
                int borderY = GameCanvas.isTouch ? (cellY - 2) : (cellY - 1);
                g.fillRect(borderX, borderY, this.cellSize + this.pad, this.cellSize + this.pad);
            }

            // The clip is in translated coordinates, so adding the scroll offset to y keeps the
            // visible window fixed on screen while content moves under it.
            g.setClip(x, scrollPos + y, this.gridWidth, this.viewHeight);
            ItemIcon.drawIcon(g, this.items[i], cellX + this.textOffset, cellY + this.textOffset);

            int value = counts[i];
            if (value >= 0 && i <= counts.length - 1) {
                TextRenderer.fontNumber.draw(g, String.valueOf(value), cellX + 9 + this.textOffset,
                        cellY + 10 + this.textOffset, 0);
            }

            // Starts a new row after the last column.
            col++;
            if (col > this.columns - 1) {
                col = 0;
                row++;
            }
        }

        if (this.scrollable) {
            g.translate(0, scrollPos);
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        }
    }

    public final void animate() {
        // eases the scroll position toward the target in 1/16 steps
        if (this.scrollable && scrollPos != this.scrollTarget) {
            // Since + binds tighter than <<, the distance is multiplied by 4. Example: distance 75
            // gives 300, so the position moves 18 and carries 12. Negative distances also work,
            // because >> floors and & 0xF keeps a 0..15 remainder.
            scrollDelta = this.scrollTarget - scrollPos << 2;
            int frac = scrollFrac + scrollDelta;
            scrollPos += frac >> 4;
            scrollFrac = frac & 0xF;
        }
    }

    /**
     * Sets the target from the selection with a pitch of 40 and four cells per row, capped at
     * selected*40-40 and never below 0. Example: selected 9 gives 80, under the cap of 320.
     */
    public void clampScroll() {
        this.scrollTarget = this.selected / 4 * 40;
        if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
        }
        if (this.scrollTarget > this.selected * 40 - 40) {
            this.scrollTarget = Math.max(0, this.selected * 40 - 40);
        }
    }
    /**
     * Leaves every field at its default, including a null items array.
     */
    public ItemGridView() {
    }
    public int position;
}
