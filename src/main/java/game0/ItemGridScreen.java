/*
 * Shows map thumbnails in a scrolling grid of 90 px columns and 57 px rows and sends the chosen
 * index. onEnter sets the item count, column count, origin and maximum scroll. Arrow keys and taps
 * then move a shared static selection, and clampScroll turns that selection into a scroll target.
 * animateScroll eases the view toward the target on each tick, and paint draws the cells shifted
 * by the current scroll. confirmSelection sends the selected index, offset in paged mode, as one
 * byte.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemGridScreen extends Screen {
    /**
     * Wrap limit for left/right moves; the static block sizes columnOffsets from
     * BulletManager.mode, and onEnter sets this to totalCount.
     */
    private static int gridSize = 0;
    /**
     * Static, so the highlighted index is shared across instances; onEnter recentres it to the
     * middle item.
     */
    private static int selectedIndex = 0;
    private static int[] columnOffsets;
    private static int centerX;
    private static int cellWidth;
    private static int itemWidth;
    private static int itemHeight;
    private static int[] defaultPositions;
    /**
     * scrollTarget is where the view should settle; scrollPos eases toward it, carrying the low
     * four bits of each step in scrollRemainder.
     */
    private int scrollTarget;
    private int scrollPos;
    private int scrollRemainder;
    private int scrollStep;
    private int maxScroll;
    private int columns;
    private int originX;
    private int rowCount;
    private int offsetY;
    private int totalCount;
    public boolean paged;
    public static ItemGridScreen instance;
    private int touchStartScroll;
    private boolean touchActive;

    static {
        centerX = 0;
        cellWidth = 100;
        itemWidth = 80;
        itemHeight = 50;
        gridSize = BulletManager.mode;
        columnOffsets = new int[gridSize];
    }

    private void clampScroll() {
        // Aims so the selected row's centre (row*57+60) sits near mid-screen below the header. For
        // example, with 2 columns and index 5 the row is 2, giving 174; on a 320 px screen with a
        // 20 px header, 174-(160-20) = 34. The result is clamped to 0..maxScroll.
        this.scrollTarget = this.selectedIndex / this.columns * 57 + 60 - (GameCanvas.hieght / 2 - headerHeight);
        if (this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
        }

        if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
        }

        // At the first or last index the view jumps instead of easing, so a wrap to either end
        // lands at once.
        if (this.selectedIndex == this.totalCount - 1 || this.selectedIndex == 0) {
            this.scrollPos = this.scrollTarget;
        }

    }

    @Override
    public final void onEnter() {
        // Paged mode shows the last mapIndexes.length entries, and paint and confirmSelection
        // offset by mode minus that count. Otherwise the first mode minus that count entries are
        // shown.
        if (this.paged) {
            this.totalCount = RoomScreen.mapIndexes.length;
        } else {
            this.totalCount = BulletManager.mode - RoomScreen.mapIndexes.length;
        }

        (new StringBuffer("M: ")).append(this.totalCount);
        gridSize = this.totalCount;
        this.columns = GameCanvas.wdith / 90;
        // The grid is centred, then 40 px more reaches the first cell centre; at width 240 there
        // are 2 columns and (240-180)>>1 plus 40 gives 70.
        this.originX = (GameCanvas.wdith - this.columns * 90 >> 1) + 40;
        GameScreen.actionManager = new Camera();

        for(int i = 0; i < gridSize; ++i) {
            columnOffsets[i] = cellWidth * i;
        }

        centerX = GameCanvas.wdith >> 1;
        selectedIndex = gridSize / 2;
        this.offsetY = (centerX - columnOffsets[selectedIndex]) / 2;
        if (defaultPositions == null) {
            defaultPositions = new int[]{-50, 100, 190};
        }

        this.centerCommand = new MenuCommand(Strings.getOkText(), new ScreenCommand(this));
        this.rightCommand = new MenuCommand(Strings.getBackText(), new MapGridBackAction());
        // offsetY becomes the visible height below the header, less 5, and feeds maxScroll.
        this.offsetY = GameCanvas.hieght - (headerHeight + 5);
        // Rounds up, so 7 items in 2 columns give 4 rows.
        this.rowCount = this.totalCount / this.columns;

        if (this.totalCount % this.columns != 0) {
            this.rowCount = this.rowCount + 1;
        }

        // Lets the last row plus a 40 px margin reach the bottom. With 3 rows and 295 px visible,
        // 211-295 is negative, so it becomes 0 and no scrolling occurs.
        this.maxScroll = this.rowCount * 57 + 40 - this.offsetY;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        // clampScroll reads columns, totalCount and maxScroll, so it must come after they are set.
        this.clampScroll();
        super.onEnter();
    }

    // eases the scroll position towards the target in 1/16 steps
    @Override
    public final void animateScroll() {
        if (this.scrollPos != this.scrollTarget) {
            // Each tick covers a quarter of the gap (4/16). For example, 40 px away with no
            // remainder gives 160>>4 = 10 px, and the next tick starts from 30 px.
            this.scrollStep = 4 * (this.scrollTarget - this.scrollPos);
            int accumulated = this.scrollRemainder + this.scrollStep;
            this.scrollPos += accumulated >> 4;
            this.scrollRemainder = accumulated & 15;
        }

    }

    @Override
    public final void handleInput() {
        try {
            super.handleInput();
            // Key 2 moves a row up and key 8 a row down; passing either end wraps to the last or
            // first item rather than the same column.
            if (GameCanvas.inputKey[2]) {
                selectedIndex -= this.columns;
                if (selectedIndex < 0) {
                    selectedIndex = this.totalCount - 1;
                }

                this.clampScroll();
            }

            if (GameCanvas.inputKey[8]) {
                selectedIndex += this.columns;
                if (selectedIndex > this.totalCount - 1) {
                    selectedIndex = 0;
                }

                this.clampScroll();
            }

            // Keys 4 and 6 step one item, wrapping by gridSize.
            if (GameCanvas.inputKey[4]) {
                --selectedIndex;
                if (selectedIndex < 0) {
                    selectedIndex = gridSize - 1;
                }

                this.offsetY = (centerX - columnOffsets[selectedIndex]) / 2;
                this.clampScroll();
            }

            if (GameCanvas.inputKey[6]) {
                ++selectedIndex;
                if (selectedIndex >= gridSize) {
                    selectedIndex = 0;
                }

                this.offsetY = (centerX - columnOffsets[selectedIndex]) / 2;
                this.clampScroll();
            }

            tickBackground();
            // While touching, the target is the scroll at touch start plus the finger's upward
            // travel, so dragging up scrolls down, clamped to 0..maxScroll.
            if (GameCanvas.onTouch) {
                if (!this.touchActive) {
                    this.touchStartScroll = this.scrollPos;
                    this.touchActive = true;
                }

                this.scrollTarget = this.touchStartScroll + (GameCanvas.touchStartY - GameCanvas.yTouch);
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }

                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
            }

            if (GameCanvas.onClick) {
                this.touchActive = false;
                // A release within 10 px of the start counts as a tap. The 32 px offset covers the
                // top, and adding 45 shifts by half a cell so that division by 90 finds the
                // column. For example, at scroll 0 with originX 70, a tap at (100, 80) gives top
                // 48 and left 75, which is cell 0.
                if (Math.abs(GameCanvas.touchStartY - GameCanvas.yTouch) < 10) {
                    int top = this.scrollPos + GameCanvas.yTouch - 32;
                    int left = GameCanvas.touchX - this.originX + 45;
                    int row = top / 57;
                    int index = row * this.columns + left / 90;
                    // The sign checks matter because integer division turns -1..-89 into 0, which
                    // would otherwise hit row or column 0.
                    if (top < 0 || left < 0 || left / 90 >= this.columns || index >= this.totalCount) {
                        index = -1;
                    }
                    // tapping the already selected cell triggers its command
                    if (index == selectedIndex) {
                        // The centre command takes priority, and the left command runs only when
                        // no centre command is set.
                        if (this.centerCommand != null) {
                            this.centerCommand.action.run();
                        } else if (this.leftCommand != null) {
                            this.leftCommand.action.run();
                        }
                    }

                    // Selection is updated after the check above, so the first tap highlights a
                    // cell and a second tap on it runs the command.
                    if (index >= 0) {
                        selectedIndex = index;
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public final void paint(Graphics g) {
        Backdrop.drawBackground(g);
        // Cells are clipped below the 20 px title bar and shifted up by scrollPos; each is centred
        // at column*90+originX, row*57+60.
        g.setClip(0, 20, GameCanvas.wdith, GameCanvas.hieght - 20);
        g.translate(0, -this.scrollPos);
        int dataOffset = 0;
        if (this.paged) {
            dataOffset = BulletManager.mode - RoomScreen.mapIndexes.length;
        }

        for(int i = 0; i < this.totalCount; ++i) {
            int col = i % this.columns;
            int row = i / this.columns;
            int x = col * 90 + this.originX;
            int y = row * 57 + 60;
            // The selected cell gets a 5 px border around its itemWidth by itemHeight box.
            if (i == selectedIndex) {
                g.setColor(3684546);
                g.fillRect(x - (itemWidth >> 1) - 5, y - (itemHeight >> 1) - 5, itemWidth + 10, itemHeight + 10);
            }

            g.setColor(16777215);
            g.fillRect(x - (itemWidth >> 1) + 1, y - (itemHeight >> 1) + 1, itemWidth - 2, itemHeight - 2);

            // An absent or out-of-range image is skipped, leaving the white box.
            try {
                Image img = RoomScreen.mapImages[i + dataOffset];
                if (img != null) {
                    g.drawImage(img, x, y, 3);
                    g.drawImage(RoomScreen.mapFrame, x, y, 3);
                }
            } catch (Exception e) {
            }
        }

        g.setClip(0, 0, 1000, 1000);
        // Removes the scroll translation before drawing the fixed title bar with the 1-based index
        // and name.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setColor(1133755);
        g.fillRect(0, 0, GameCanvas.wdith, 20);
        TextRenderer.instance.drawText(g, selectedIndex + 1 + ". " + BulletManager.names[selectedIndex + dataOffset], GameCanvas.wdith >> 1, 2, 2);
        super.paint(g);
    }

    @Override
    public final void tick() {
        this.animateScroll();
    }

    /**
     * Shows a confirm dialog, then sends the selected index plus the paged offset as one byte and
     * shows a wait dialog.
     */
    protected final void confirmSelection() {
        GameCanvas.sendDialogWating(Strings.getConfirmText());
        int dataOffset = 0;
        if (this.paged) {
            dataOffset = BulletManager.mode - RoomScreen.mapIndexes.length;
        }

        if (selectedIndex < this.totalCount) {
            int sendIndex = selectedIndex + dataOffset;
            if (sendIndex != -1) {
                PacketSender.getInstance().sendByteBare((byte) sendIndex);
                GameCanvas.showDialogWait(Strings.getWaitText());
            }
        }

    }
    /** Takes the arrow keys handled above, so one press moves the highlight once. */
    public void tickBackground() {
        GameCanvas.inputKey[2] = GameCanvas.inputKey[4] = GameCanvas.inputKey[6] = GameCanvas.inputKey[8] = false;
    }
}
