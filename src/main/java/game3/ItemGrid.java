/*
 * Lays out item icons in fixed columns, tracks a cursor over them and scrolls the visible rows.
 * handleInput moves the cursor from key flags or taps and sets scrollPos as the target.
 * updateScroll eases the static scrollX toward that target. draw renders at scrollX and records
 * the origin that the next tap hit-test uses. scrollX and its remainder are static, so all grids
 * share one scroll position.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public final class ItemGrid
{
    public int cursor;
    private int[] items;
    public int gridWidth;
    /**
     * Total rows, rounded up from item count over columns; the constructor's rows parameter
     * shadows it and means visible rows.
     */
    private int rows;
    private int columns;

    private int gridMargin;
    private int cellPadding;
    private int gridHeight;
    public int scrollPos;
    private int cellSize;
    private int cellStride;
    private int scrollWindow;
    private int itemCount;
    private boolean scrollable;

    private int originX;
    private int originY;

    /**
     * Offset applied when drawing, shared by every instance.
     */
    private static int scrollX;
    private static int scrollRemainder;
    private static int scrollDelta;

    private int iconOffset;

    private int touchStartScroll;
    private boolean touchActive;

    /**
     * Keyboard uses 16 px cells; touch uses 37 px cells with icons inset 9 px. Example: keyboard
     * with 6 columns and 3 visible rows gives gridWidth 120 and gridHeight 60; touch with 4 by 2
     * gives 164 by 80 after the 2 px trim.
     */
    public ItemGrid(int[] itemIds, int cols, int rows) {
        iconOffset = 4;
        touchStartScroll = 0;
        touchActive = false;

        items = itemIds;
        cellPadding = 4;
        itemCount = itemIds.length;
        gridMargin = 2;

        if (!GameCanvas.isTouch) {
            cellSize = 16;
            iconOffset = 0;
        } else {
            cellSize = 37;
            iconOffset = 9;
        }

        cellStride = cellPadding + cellSize;
        columns = cols;
        this.rows = itemIds.length / cols;
        if (itemIds.length % cols != 0) {
            this.rows++;
        }

        gridWidth = cols * (cellPadding + cellSize);
        gridHeight = rows * (cellPadding + cellSize);

        if (GameCanvas.isTouch) {
            gridHeight -= 2;
        }

        scrollWindow = (cellPadding + cellSize) << 1;
        scrollable = true;
    }

    public final void handleInput() {
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            cursor -= columns;
            if (cursor < 0) {
                cursor = 0;
            }
            clampScroll();
        }

        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            cursor += columns;
            if (cursor > items.length - 1) {
                cursor = items.length - 1;
            }
            clampScroll();
        }

        if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            cursor -= 1;
            if (cursor < 0) {
                cursor = items.length - 1;
            }
            clampScroll();
        }

        if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            cursor += 1;
            if (cursor > items.length - 1) {
                cursor = 0;
            }
            clampScroll();
        }

        // Keyboard mode then overrides clampScroll's target: a cursor row more than scrollWindow
        // below scrollX scrolls just into view, and a row above scrollX snaps to its top.
        if (!GameCanvas.isTouch && scrollable) {
            int row = cursor / columns;
            int y = row * (cellPadding + cellSize);

            if (y > scrollX + scrollWindow) {
                scrollPos = y - scrollWindow;
            } else if (y < scrollX) {
                scrollPos = y;
            }
        }

        int effectiveCell = cellPadding + 37;

        // Drag adds pressY minus yTouch to the offset captured at drag start, so pressY 200 and
        // yTouch 170 add 30; the result is limited to 0 and to total rows times 41 minus
        // gridHeight.
        if (GameCanvas.onTouch) {
            if (!touchActive) {
                touchStartScroll = scrollX;
                touchActive = true;
            }

            scrollPos = touchStartScroll + (GameCanvas.pressY - GameCanvas.yTouch);
            if (scrollPos < 0) {
                scrollPos = 0;
            }
            if (scrollPos > rows * effectiveCell - gridHeight) {
                scrollPos = rows * effectiveCell - gridHeight;
            }
        }

        // A release ends the drag and counts as a tap only after under 10 px of vertical travel
        // inside the grid.
        if (GameCanvas.onClick) {
            touchActive = false;
            if (Math.abs(GameCanvas.pressY - GameCanvas.yTouch) < 10
                && GameCanvas.checkClick(originX, originY, gridWidth, gridHeight)) {
                // Tap to index in content coordinates: with 4 columns, scrollPos 0, originY 100
                // and yTouch 150, the row is 48/41 = 1, giving 4; touchX 90 past originX gives
                // column 88/41 = 2, so index 6.
                int row = scrollPos + GameCanvas.yTouch - originY;
                row -= gridMargin;
                row = row / effectiveCell * columns;

                int col = GameCanvas.touchX - originX;
                col -= gridMargin;
                col /= effectiveCell;

                int index = col + row;
                // tapping the selected cell again fires the current screen's command
                if (index == cursor) {
                    if (GameCanvas.cScreen == SpinScreen.instance && SpinScreen.instance.centerCommand != null) {
                        SpinScreen.instance.centerCommand.action.run();
                    }
                    if (GameCanvas.cScreen == PlayerMapScreen.instance && PlayerMapScreen.instance.centerCommand != null) {
                        PlayerMapScreen.instance.centerCommand.action.run();
                    }
                }
                cursor = index;
                if (cursor < 0) {
                    cursor = 0;
                }
                if (cursor > items.length - 1) {
                    cursor = items.length - 1;
                }
            }
        }
    }

    public final void draw(int screenX, int screenY, Graphics g, int[] itemCounts) {
        originX = screenX;
        originY = screenY;

        if (scrollable) {
            g.setClip(screenX - 2, screenY - 2, gridWidth + 4, gridHeight + 18);
            g.setColor(0x3F6C9B);
            g.fillRoundRect(screenX - 2, screenY - 2, gridWidth + 4, gridHeight + 6, 6, 7);
            g.translate(0, -scrollX);
        }

        // The touch highlight is fixed yellow; the keyboard highlight blinks black for gameTick
        // mod 5 of 0 to 2 and white for 3 and 4.
        g.setColor(GameCanvas.isTouch ? 0xFFDB49 : (GameCanvas.gameTick % 5 <= 2 ? 0 : 0xFFFFFF));

        int effectiveStride = GameCanvas.isTouch ? (37 + cellPadding) : cellStride;
        int idx = 0;
        int col = 0;
        int row = 0;

        while (idx < itemCount) {
            int x = screenX + col * effectiveStride + gridMargin;
            int y = screenY + row * effectiveStride + gridMargin;

            if (cursor == idx) {
                int offsetX = GameCanvas.isTouch ? 2 : 1;
                int offsetY = GameCanvas.isTouch ? 2 : 1;
                g.fillRect(x - offsetX, y - offsetY, cellSize + gridMargin, cellSize + gridMargin);
            }

            // The clip follows the visible window; adding scrollX cancels the translation, so
            // cells outside it are cut.
            g.setClip(screenX, screenY + scrollX, gridWidth, gridHeight);
            ItemIcon.drawIcon(g, items[idx], x + iconOffset, y + iconOffset);

            // A negative count hides the number; SpinScreen.currentCounts passes -1 for its first
            // two cells.
            if (itemCounts[idx] >= 0 && idx <= itemCounts.length - 1) {
                TextRenderer.instance.drawString(g, String.valueOf(itemCounts[idx]),
                    x + 9 + iconOffset, y + 10 + iconOffset, 0);
            }

            col++;
            if (col > columns - 1) {
                row++;
                col = 0;
            }
            idx++;
        }

        if (scrollable) {
            g.translate(0, scrollX);
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        }
    }

    public final void updateScroll() {
        // eases the shared scroll offset toward scrollPos, keeping the fractional part in scrollRemainder
        if (scrollable && scrollX != scrollPos) {
            // Fixed point with four fractional bits moves a quarter of the gap per call: scrollX 0
            // heading for 80 gives 320 >> 4 = 20, then 35, then 46, and the masked remainder lets
            // small gaps still close.
            scrollDelta = scrollPos - scrollX;
            scrollDelta = scrollDelta << 2;
            int next = scrollRemainder + scrollDelta;
            scrollX = scrollX + (next >> 4);
            scrollRemainder = next & 0xF;
        }
    }

    public void clampScroll() {
        // The target comes from groups of four cursor positions at 40 px each, capped at (cursor -
        // 1) times 40 and floored at 0: cursor 5 gives 40, cursor 1 gives 0.
        int effectiveCell = 4 + 36;
        scrollPos = cursor / 4 * effectiveCell;
        if (scrollPos < 0) {
            scrollPos = 0;
        }
        if (scrollPos > cursor * effectiveCell - effectiveCell) {
            scrollPos = Math.max(0, cursor * effectiveCell - effectiveCell);
        }
    }
}
