/*
 * Shows a scrolling grid of map thumbnails in 90-pixel columns and 57-pixel rows and sends the
 * chosen index to the server. hasOffset picks which part of one shared list is shown: the first
 * ObjectManager.state minus trackIds.length entries, or the trackIds.length entries after them.
 * show() must run first, since it sets the item count, column layout, scroll limit and commands.
 * Each update eases scrollY towards targetScrollY and then handles keys and touch, which move the
 * static selectedIndex and call updateScroll to retarget.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectScreen extends Screen {
    public static LevelSelectScreen instance;
    private static int count = 0;
    private static int selectedIndex = 0;
    private static int[] positions;
    private static int halfWidth = 0;
    private static int centerX = 100;
    private static int itemW = 80;
    private static int itemH = 50;
    private static int[] slotOffsets;
    private int targetScrollY;
    private int scrollY;
    private int scrollFraction;
    private int scrollDelta;
    private int maxScroll;
    private int columns;
    private int originX;
    private int rowCount;
    private int scrollX;
    private int itemCount;
    public boolean hasOffset;
    private int dragStartScroll = 0;
    private boolean dragging = false;

    static {
        // Sized once at class load from ObjectManager.state; show() fills entries 0 to count-1 at
        // 100-pixel steps.
        byte total = ObjectManager.state;
        count = total;
        positions = new int[total];
    }

    // Aims the scroll target at the row of the selected item
    public void updateScroll() {
        // Places the selected row's centre (row*57+60) footerHeight above mid-screen: with 2
        // columns, selection 5, height 240 and footerHeight 20, the target is 174-100 = 74, then
        // clamped to maxScroll.
        int target = selectedIndex / this.columns * 57 + 60 - (GameCanvas.hieght / 2 - footerHeight);
        this.targetScrollY = target;
        if (target > this.maxScroll) {
            this.targetScrollY = this.maxScroll;
        }
        if (this.targetScrollY < 0) {
            this.targetScrollY = 0;
        }
        // At the first or last item the view jumps straight to the target instead of easing, as
        // happens after a wraparound.
        if (selectedIndex == this.itemCount - 1 || selectedIndex == 0) {
            this.scrollY = this.targetScrollY;
        }
    }

    @Override
    public final void show() {
        if (this.hasOffset) {
            this.itemCount = PlayerMapScreen.trackIds.length;
        } else {
            this.itemCount = ObjectManager.state - PlayerMapScreen.trackIds.length;
        }
        new StringBuffer("M: ").append(this.itemCount);
        count = this.itemCount;
        this.columns = GameCanvas.wdith / 90;
        // Centres the grid: width 240 gives 2 columns and originX ((240-180)>>1)+40 = 70, so item
        // centres sit at 70 and 160.
        this.originX = ((GameCanvas.wdith - (this.columns * 90)) >> 1) + 40;
        GameState.camera = new Camera();
        for (int i = 0; i < count; i++) {
            positions[i] = centerX * i;
        }
        halfWidth = GameCanvas.wdith >> 1;
        selectedIndex = count / 2;
        this.scrollX = (halfWidth - positions[selectedIndex]) / 2;
        if (slotOffsets == null) {
            slotOffsets = new int[]{-50, 100, 190};
        }
        this.leftCommand = new Command(Strings.selectLabel(), new OptionAction(this));
        this.rightCommand = new Command(Strings.backLabel(), new BackCommand());
        // From here on, scrollX holds the visible content height that maxScroll is computed from.
        this.scrollX = GameCanvas.hieght - (footerHeight + 5);
        int rows = this.itemCount / this.columns;
        this.rowCount = rows;
        if (this.itemCount % this.columns != 0) {
            this.rowCount = rows + 1;
        }
        // Content height minus visible height, floored at 0: 7 items in 2 columns give 4 rows and
        // 4*57+40 = 268, so with 215 visible maxScroll is 53.
        int scrollRange = ((this.rowCount * 57) + 40) - this.scrollX;
        this.maxScroll = scrollRange;
        if (scrollRange < 0) {
            this.maxScroll = 0;
        }
        updateScroll();
        super.show();
    }

    // Eases the scroll position towards the target in 1/16 steps
    @Override
    public final void scroll() {
        int current = this.scrollY;
        int target = this.targetScrollY;
        if (current != target) {
            // Each tick covers a quarter of the gap and carries the remainder in 1/16 units: going
            // from 0 to 53, sum is 212, scrollY becomes 13 and scrollFraction 4. The shift and the
            // mask keep sum = (sum>>4)*16 + (sum&15) for negative gaps too.
            int delta = (target - current) << 2;
            this.scrollDelta = delta;
            int sum = this.scrollFraction + delta;
            this.scrollY = current + (sum >> 4);
            this.scrollFraction = sum & 15;
        }
    }

    @Override
    public final void handleInput() {
        // Any exception during input handling is caught and dropped, so the frame carries on.
        try {
            super.handleInput();
            if (GameCanvas.inputKey[2]) {
                // Up moves one row back; going above the first row jumps to the last item, not to
                // the same column.
                selectedIndex -= this.columns;
                if (selectedIndex < 0) {
                    selectedIndex = this.itemCount - 1;
                }
                updateScroll();
            }
            if (GameCanvas.inputKey[8]) {
                selectedIndex += this.columns;
                if (selectedIndex > this.itemCount - 1) {
                    selectedIndex = 0;
                }
                updateScroll();
            }
            if (GameCanvas.inputKey[4]) {
                // Left and right step by one and wrap using count, which show() set equal to
                // itemCount.
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = count - 1;
                }
                this.scrollX = (halfWidth - positions[selectedIndex]) / 2;
                updateScroll();
            }
            if (GameCanvas.inputKey[6]) {
                selectedIndex++;
                if (selectedIndex >= count) {
                    selectedIndex = 0;
                }
                this.scrollX = (halfWidth - positions[selectedIndex]) / 2;
                updateScroll();
            }
            updateTouch();
            // Dragging sets the target to the scroll at drag start plus the finger travel, clamped
            // to 0..maxScroll.
            if (GameCanvas.onTouch) {
                if (!this.dragging) {
                    this.dragStartScroll = this.scrollY;
                    this.dragging = true;
                }
                this.targetScrollY = this.dragStartScroll + (GameCanvas.pressY - GameCanvas.yTouch);
                if (this.targetScrollY < 0) {
                    this.targetScrollY = 0;
                }
                if (this.targetScrollY > this.maxScroll) {
                    this.targetScrollY = this.maxScroll;
                }
            }
            if (GameCanvas.onClick) {
                this.dragging = false;
                // A release within 10 pixels of the press counts as a tap. Example: with
                // targetScrollY 0, top 25, yTouch 100, touchX 120 and 2 columns, row is 75/57 = 1,
                // column is 110/90 = 1, so index is 3.
                if (Math.abs(GameCanvas.pressY - GameCanvas.yTouch) < 10) {
                    int top = headerHeight + 5;
                    int index = (this.targetScrollY + GameCanvas.yTouch - top) / 57 * this.columns + (GameCanvas.touchX - 10) / 90;
                    if (index < 0 || index >= this.itemCount || (GameCanvas.touchX - 10) / 90 >= this.columns) {
                        return;
                    }
                    // Tapping the item that is already selected runs the left command, or else the
                    // centre command; a tap elsewhere only selects.
                    if (index == selectedIndex) {
                        if (this.leftCommand != null) {
                            this.leftCommand.action.run();
                        } else if (this.centerCommand != null) {
                            this.centerCommand.action.run();
                        }
                    }
                    selectedIndex = index;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        Background.drawBackground(graphics);
        graphics.setClip(0, 20, GameCanvas.wdith, GameCanvas.hieght - 20);
        graphics.translate(0, -this.scrollY);
        int offset;
        if (this.hasOffset) {
            offset = ObjectManager.state - PlayerMapScreen.trackIds.length;
        } else {
            offset = 0;
        }
        for (int i = 0; i < this.itemCount; i++) {
            int column = i % this.columns;
            int row = i / this.columns;
            int x = this.originX + (column * 90);
            int y = (row * 57) + 60;
            if (i == selectedIndex) {
                graphics.setColor(3684546);
                graphics.fillRect((x - (itemW >> 1)) - 5, (y - (itemH >> 1)) - 5, itemW + 10, itemH + 10);
            }
            graphics.setColor(16777215);
            graphics.fillRect((x - (itemW >> 1)) + 1, (y - (itemH >> 1)) + 1, itemW - 2, itemH - 2);
            try {
                Image image = PlayerMapScreen.mapImages[i + offset];
                if (image != null) {
                    graphics.drawImage(image, x, y, 3);
                    graphics.drawImage(PlayerMapScreen.frameImage, x, y, 3);
                }
            } catch (Exception e) {
            }
        }
        graphics.setClip(0, 0, 1000, 1000);
        // Undoes every translation so that the title bar and the base paint use screen
        // coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setColor(1133755);
        graphics.fillRect(0, 0, GameCanvas.wdith, 20);
        // The title numbers items from 1 and looks up the label with the same offset as the
        // images.
        TextRenderer.instance.drawString(graphics, (selectedIndex + 1) + ". " + ObjectManager.labels[selectedIndex + offset], GameCanvas.wdith >> 1, 2, 2);
        super.paint(graphics);
    }

    @Override
    public final void update() {
        scroll();
        handleInput();
    }

    protected final void selectItem() {
        int offset;
        GameCanvas.sendDialogWating(Strings.loadingText());
        if (this.hasOffset) {
            offset = ObjectManager.state - PlayerMapScreen.trackIds.length;
        } else {
            offset = 0;
        }
        if (selectedIndex >= this.itemCount || offset + selectedIndex == -1) {
            return;
        }
        // The index is cast to a byte, so values above 127 wrap negative; for example, 130 becomes
        // -126.
        ServerMessages.getInstance().sendByteB((byte) (offset + selectedIndex));
        GameCanvas.sendDialog(Strings.waitText());
    }
}
