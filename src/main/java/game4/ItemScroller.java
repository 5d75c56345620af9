/*
 * Lays out a list of item kinds as a scrolling grid of icon cells, tracks the selected cell and
 * draws the grid. update turns key presses, drags and taps into a new selection and a target
 * scrollOffset. animate eases the static scrollPos toward that target. paint draws the cells
 * shifted by scrollPos and records the grid origin that update's tap test reads on the next call.
 * scrollPos and its remainder are static, so every instance shares one scroll position. The cell
 * pitch is 41 pixels on touch and 20 otherwise.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public final class ItemScroller {
    private int maxOffset;
    private int inset;
    private int cellSize;
    private int count;
    public int gridWidth;
    private int[] cells;
    private int iconInset;
    private int viewHeight;
    private int spacing;
    private boolean showFrame;
    private int rows;
    private int originX;
    private int originY;
    private int columns;
    private int dragStart;
    private boolean dragging;
    public int selected;
    public int scrollOffset;
    /**
     * Shared by all instances: the actual scroll in pixels, moved toward scrollOffset by animate,
     * with scrollFrac holding animate's leftover.
     */
    private static int scrollPos;
    private static int scrollFrac;
    private static int scrollDelta;
    private int iconSize;

    /**
     * columns must not be zero, since it divides the cell count. rows rounds up, so 14 cells in 6
     * columns give 3 rows. Non-touch cells are 4 + 16 = 20 pixels and touch cells 4 + 37 = 41.
     */
    public ItemScroller(int[] cells, int columns, int visibleRows) {
        this.iconInset = 4;
        this.dragStart = 0;
        this.dragging = false;
        this.cells = cells;
        this.spacing = 4;
        this.count = cells.length;
        this.inset = 4 / 2;
        boolean touch = GameCanvas.isTouch;
        if (!touch) {
            this.iconSize = 16;
            this.iconInset = 0;
        } else {
            this.iconSize = 37;
            this.iconInset = 9;
        }

        this.cellSize = this.spacing + this.iconSize;
        this.columns = columns;
        this.rows = cells.length / columns;
        if (cells.length % columns != 0) {
            ++this.rows;
        }

        this.gridWidth = columns * (this.spacing + this.iconSize);
        this.viewHeight = visibleRows * (this.spacing + this.iconSize);
        if (touch) {
            // Touch views lose two pixels, so two touch rows give 82 - 2 = 80.
            this.viewHeight -= 2;
        }

        // The shift applies after the sum: (16 + 4) << 1 = 40 without touch and 82 on touch, a
        // two-row window.
        this.maxOffset = this.iconSize + this.spacing << 1;
        this.showFrame = true;
    }

    /**
     * Key indices 2, 8, 4 and 6 move up, down, left and right. Vertical moves clamp at the ends,
     * while horizontal moves wrap, so left from cell 0 goes to the last cell.
     */
    public final void update() {
        if (GameCanvas.inputKey[2]) {
            // Each key branch also clears BaseScreen2's matching handled flag.
            BaseScreen2.keyUpHandled = false;
            this.selected -= this.columns;
            if (this.selected < 0) {
                this.selected = 0;
            }

            this.scrollToSelected();
        }

        if (GameCanvas.inputKey[8]) {
            BaseScreen2.keyDownHandled = false;
            this.selected += this.columns;
            if (this.selected > this.cells.length - 1) {
                this.selected = this.cells.length - 1;
            }

            this.scrollToSelected();
        }

        if (GameCanvas.inputKey[4]) {
            BaseScreen2.keyLeftHandled = false;
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.cells.length - 1;
            }

            this.scrollToSelected();
        }

        if (GameCanvas.inputKey[6]) {
            BaseScreen2.keyRightHandled = false;
            ++this.selected;
            if (this.selected > this.cells.length - 1) {
                this.selected = 0;
            }

            this.scrollToSelected();
        }

        int pos;
        // Keeps the selected row within maxOffset below scrollPos. With 20-pixel rows, cell 20 in
        // 6 columns sits at 60, so from scrollPos 0 the target becomes 20. In non-touch mode this
        // can replace the target that scrollToSelected just set.
        if (!GameCanvas.isTouch && this.showFrame) {
            pos = this.selected / this.columns * (this.spacing + this.iconSize);
            if (pos > scrollPos + this.maxOffset) {
                this.scrollOffset = pos - this.maxOffset;
            } else if (pos < scrollPos) {
                this.scrollOffset = pos;
            }
        }

        // Touch math always uses the 41-pixel touch pitch.
        pos = this.spacing + 37;
        // 16 touch cells in 4 columns span 4 × 41 = 164 pixels, so with an 80-pixel view the drag
        // range is 0 to 84.
        if (GameCanvas.onTouch) {
            if (!this.dragging) {
                // A drag is measured from where the scroll stood when the drag began.
                this.dragStart = scrollPos;
                this.dragging = true;
            }

            // The offset follows the difference of xTouch minus yTouch.
            this.scrollOffset = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }

            // Clamps to the last full page; for fewer rows than fit, this bound goes negative and
            // is raised to zero.
            if (this.scrollOffset > this.rows * pos - this.viewHeight) {
                this.scrollOffset = Math.max(0, this.rows * pos - this.viewHeight);
            }
        }

        if (GameCanvas.onClick) {
            // Release ends the drag.
            this.dragging = false;
            // A tap counts only if the touch moved less than 10 pixels and landed inside the grid
            // area recorded by the last paint.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(this.originX, this.originY, this.gridWidth, this.viewHeight)) {
                int localY = this.scrollOffset + GameCanvas.yTouch - this.originY;
                int margin = this.inset;
                // Take origin (20, 50), inset 2, scroll 0 and a tap at (70, 100). The row is 48 /
                // 41 = 1 and the column 48 / 41 = 1, so 4 columns give cell 5.
                int hit = (localY - margin) / pos * this.columns + (GameCanvas.touchX - this.originX - margin) / pos;
                // tapping the already selected cell runs the screen's command
                if (hit == this.selected) {
                    Command command;
                    if (GameCanvas.cScreen == RollScreen.current) {
                        command = RollScreen.current.leftCommand;
                        if (command != null) {
                            command.action.run();
                        }
                    }

                    if (GameCanvas.cScreen == BattleMenu.instance) {
                        command = BattleMenu.instance.centerCommand;
                        if (command != null) {
                            command.action.run();
                        }
                    }
                }

                // Hits outside the list are clamped to the first or last cell.
                this.selected = hit;
                if (hit < 0) {
                    this.selected = 0;
                }

                if (this.selected > this.cells.length - 1) {
                    this.selected = this.cells.length - 1;
                }
            }
        }

    }

    /**
     * counts holds one number per cell; entries below zero, and cells past its end, show no
     * number.
     */
    public final void paint(int x, int y, Graphics g, int[] counts) {
        this.originX = x;
        this.originY = y;
        int value;
        if (this.showFrame) {
            value = x - 2;
            int top = y - 2;
            // Clips to the frame and fills its background, then shifts drawing up by scrollPos so
            // the cell coordinates that follow scroll.
            g.setClip(value, top, this.gridWidth + 4, this.viewHeight + 18);
            g.setColor(4156571);
            g.fillRoundRect(value, top, this.gridWidth + 4, this.viewHeight + 6, 6, 7);
            g.translate(0, -scrollPos);
        }

        // Touch uses one highlight color. Otherwise the color follows gameTick % 5, with ticks 0
        // to 2 showing one color and 3 to 4 the other, so the highlight blinks.
        if (GameCanvas.isTouch) {
            value = 16767817;
        } else if (GameCanvas.gameTick % 5 <= 2) {
            value = 0;
        } else {
            value = 16777215;
        }

        g.setColor(value);
        if (GameCanvas.isTouch) {
            value = this.spacing + 37;
        } else {
            value = this.cellSize;
        }

        int step = value;
        int index = 0;
        int column = 0;
        int row = 0;

        while (index < this.count) {
            int cellX = column * step + x + this.inset;
            int cellY = row * step + y + this.inset;
            if (this.selected == index) {
                byte offsetX;
                byte offsetY;
                if (GameCanvas.isTouch) {
                    offsetX = 2;
                } else {
                    offsetX = 1;
                }

                if (GameCanvas.isTouch) {
                    offsetY = 2;
                } else {
                    offsetY = 1;
                }

                // The highlight starts 1 pixel (2 on touch) up and left of the cell and spans
                // iconSize + inset on each side.
                g.fillRect(cellX - offsetX, cellY - offsetY, this.iconSize + this.inset, this.iconSize + this.inset);
            }

            // The clip's y adds scrollPos because drawing is translated up by that amount, so the
            // visible window stays at y on screen.
            g.setClip(x, scrollPos + y, this.gridWidth, this.viewHeight);
            SpriteTile.drawFace(g, (long)this.cells[index], cellX + this.iconInset, cellY + this.iconInset);
            if (index <= counts.length - 1 && counts[index] >= 0) {
                TextRenderer.numberFont.drawString(g, String.valueOf(counts[index]), cellX + 9 + this.iconInset, cellY + 10 + this.iconInset, 0);
            }

            // Cells fill row by row, wrapping after columns cells.
            ++column;
            if (column > this.columns - 1) {
                ++row;
                column = 0;
            }

            ++index;
        }

        if (this.showFrame) {
            // Undoes the shift and restores the full-screen clip for drawing that follows.
            g.translate(0, scrollPos);
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        }

    }

    /**
     * Each call closes a quarter of the gap. Going from 0 toward a target of 40, the first step is
     * 160 >> 4 = 10, and the next is 120 >> 4 = 7 with 8 carried.
     */
    public final void animate() {
        // eases the shared scroll position toward the target, carrying the remainder in sixteenths
        if (this.showFrame && scrollPos != this.scrollOffset) {
            scrollDelta = this.scrollOffset - scrollPos << 2;
            int total = scrollFrac + scrollDelta;
            scrollPos += total >> 4;
            scrollFrac = total & 15;
        }

    }

    /**
     * Uses a fixed 4 cells and 40 pixels per row rather than columns or cellSize. Selected 9 gives
     * 9 / 4 × 40 = 80, which is below the 9 × 40 − 40 = 320 cap, so 80 stands.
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
